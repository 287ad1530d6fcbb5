/*
 * Copies an order-list response's data into mOrderListSuccess without looking at its error code or
 * message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.OrderDetailBean

internal suspend fun OrderViewModel.getOrderListSuccess(response: HttpResult<List<OrderDetailBean>>){
    // OnSuccess
    mOrderListSuccess.value = response.data
}
