/*
 * Requests an SMS verify code for a phone number and reports the outcome to the view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun LoginViewModel.requestSmsVerifyCode(phoneNumber: String ) {
    repository.getSMSVerifyCode(phoneNumber).apply {
        executeResponse(this, {
            // A fixed marker is posted, and the response data is not used.
            smSSuccess.value = "success"
        }, {
            smSError.value= ResponseThrowable(errorCode, errorMsg)
        })
    }
}
