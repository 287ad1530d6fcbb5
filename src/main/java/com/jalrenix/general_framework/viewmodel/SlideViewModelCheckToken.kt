/*
 * Checks the token through the repository and suspends until done; executeResponse then sets
 * checkTokenSuccess to true, or posts a ResponseThrowable built from the error code and message to
 * checkTokenError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.coroutineScope

suspend fun SlideViewModel.checkTokenTask() {
    coroutineScope {
        val result = repository.checkToken()
        executeResponse(result, {
            checkTokenSuccess.value = true
        },{
            checkTokenError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        })
    }
}
