/*
 * Fetches compensate data through the repository and, via executeResponse, fills either the
 * success field or the error field of MainViewModel.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

private suspend fun MainViewModel.requestCompensate() {
    val response = repository.getCompensate()
    response.executeResponse({
        // Only the payload is published, not the response wrapper.
        mCompensateSuccess.value = response.data
    }, {
        mCompensateError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
