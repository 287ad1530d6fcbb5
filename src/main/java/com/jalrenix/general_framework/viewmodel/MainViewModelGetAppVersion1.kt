/*
 * Fetches app version info from the repository and posts the response data on success, or a
 * ResponseThrowable built from its error code and message on failure.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun MainViewModel.requestAppVersion() {
    repository.getAppVersion().let { result ->
        executeResponse(result, {
            appVersionSuccess.value = result.data
        }, {
            appVersionError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        })
    }
}
