/*
 * Fetches the price result for an order and publishes either its data or a ResponseThrowable built
 * from the error code and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OfficialVehiclesViewModel.queryPriceResult2(orderSeq: String) {
    var response=repository.queryPriceResult(orderSeq)
    executeResponse(response, {
        // Only the data payload is published, not the whole response.
        mQueryPriceResultSuccess1.value = response.data
    }, {
        mQueryPriceResultError1.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
