/*
 * Fetches the order for orderSeq and, via executeResponse, fills either the success field or the
 * error field of MainViewModel.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

private suspend fun MainViewModel.requestCurrentOrder(orderSeq: String) {
    val response = repository.getCurrentOrder(orderSeq)
    response.executeResponse({
        // The whole response object is published, not only its data.
        mCurrentOrderSuccess.value = response
    }, {
        mCurrentOrderError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
