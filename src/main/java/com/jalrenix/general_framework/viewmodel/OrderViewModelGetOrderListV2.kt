/*
 * Runs the order-history query for a createTime and type, then posts either the data or a
 * ResponseThrowable built from the result's error code and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HisOrdersV2TypeBean
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OrderViewModel.getOrderListV2Task(createTime: String, type: Int) {
    val result = repository.hisOrdersV2(createTime, type)
    result.executeResponse({
        // The requested type is wrapped together with the data in HisOrdersV2TypeBean, so
        // observers receive the list paired with its type.
        mOrderListV2Success.value = HisOrdersV2TypeBean(result.data, type)
    }, {
        mOrderListV2Error.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
