/*
 * Sends a code login through the repository and lets executeResponse route the response either to
 * the success handler or to the error value.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun LoginViewModel.weixinCodeLoginBody(mobilePhone: String, checkcode: String, jsCode: String, thirdType: Int, channel: String) {
    val response = repository.weixinCodeLogin(mobilePhone, checkcode, jsCode, thirdType, channel)
    executeResponse(response, { weixinCodeLoginSuccessBody(response) }, {
        // On failure, the response's errorCode and errorMsg are wrapped together so that readers
        // of weixinCodeLoginError get both.
        weixinCodeLoginError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
