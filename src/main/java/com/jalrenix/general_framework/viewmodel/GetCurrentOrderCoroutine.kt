/*
 * Fetches the order for orderSeq from the repository, then executeResponse posts either the
 * response data or a ResponseThrowable to OrderViewModel's fields.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 获取当前订单信息
 */
internal suspend fun OrderViewModel.getCurrentOrderCoroutine(orderSeq : String){
    val response = repository.getCurrentOrder(orderSeq)
    executeResponse(response, {
        mCurrentOrderSuccess.value = response.data
    }, {
        mCurrentOrderError.value = ResponseThrowable(response.errorCode,response.errorMsg)
    })
}
