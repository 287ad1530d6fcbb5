/*
 * Wraps a failed order-list response's error code and message in a ResponseThrowable and stores it
 * in mOrderListError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.OrderDetailBean
import com.jalrenix.lib_base.network.ResponseThrowable

// OnError
internal suspend fun OrderViewModel.getOrderListError(response: HttpResult<List<OrderDetailBean>>) {
    mOrderListError.value = ResponseThrowable(response.errorCode,response.errorMsg)
}
