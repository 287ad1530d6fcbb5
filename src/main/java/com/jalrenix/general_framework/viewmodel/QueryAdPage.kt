/*
 * Fetches the ad page for an administrative area through the repository and routes the outcome
 * into one of two view-model holders.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun MainViewModel.queryAdPage(administrativeArea: String) {
    val result = repository.queryAdPage(administrativeArea)
    // executeResponse picks which callback runs; both read the same result object.
    executeResponse(result, success = {
        queryAdPageSuccess.value = result.data
    }, error = {
        mqueryAdPageError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
