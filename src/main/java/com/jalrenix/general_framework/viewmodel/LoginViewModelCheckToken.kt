/*
 * Checks the token through the repository and publishes either the response data or an error to
 * the view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun LoginViewModel.checkTokenRequest() {
    // Inside apply, data, errorCode and errorMsg are read from the returned response.
    repository.checkToken().apply {
        executeResponse(this, {
            checkTokenSuccess.value = data
        }, {
            checkTokenError.value = ResponseThrowable(errorCode, errorMsg)
        })
    }
}
