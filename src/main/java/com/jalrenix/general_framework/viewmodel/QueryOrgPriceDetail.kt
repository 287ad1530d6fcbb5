/*
 * Queries the org price detail and reports a status string rather than the data itself; error
 * responses become a ResponseThrowable instead.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 使用协程同步方式，获取一个网络请求结果
 */
suspend fun MainViewModel.queryOrgPriceDetailTask() {
    val result = repository.queryOrgPriceDetail()
    executeResponse(result, success = {
        if (result.data == null) {
            mQueryOrgPriceDetail.value = "fail"
        } else {
            mQueryOrgPriceDetail.value = "success"
        }
    }, error = {
        mQueryOrgPriceDetailError.value =  ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
