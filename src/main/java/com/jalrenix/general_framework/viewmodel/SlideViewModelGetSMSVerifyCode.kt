/*
 * Requests an SMS verification code in viewModelScope, so callers return at once and the request
 * is cancelled when the view model is cleared; executeResponse then posts "success" to smSSuccess
 * or a ResponseThrowable to smSError.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.viewModelScope
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.launch

fun SlideViewModel.getSMSVerifyCode(phoneNumber: String) {
    viewModelScope.launch {
        val result = repository.getSMSVerifyCode(phoneNumber)
        executeResponse(result, {
            smSSuccess.value = "success"
        }, {
            smSError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        })
    }
}
