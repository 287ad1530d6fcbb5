/*
 * Loads historical orders for createTime from the repository, then uses executeResponse to post
 * either the returned data or a ResponseThrowable holding the error code and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OrderViewModel.getOrderListTask(createTime: String) {
    val result = repository.hisOrders(createTime)
    result.executeResponse({
        mOrderListSuccess.value = result.data
    }, {
        mOrderListError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
