/*
 * Suspends on weixinAuthLogin, then fills weixinAuthLoginSuccess with the data or
 * weixinAuthLoginError, through executeResponse's two callbacks.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun LoginViewModel.weixinAuthLoginBody(
    jsCode: String, thirdType: Int, channel: String
) {
    val result = repository.weixinAuthLogin(jsCode, thirdType, channel)
    result.executeResponse(
        { weixinAuthLoginSuccess.value = result.data },
        {
            // The error keeps the result's own error code and message.
            weixinAuthLoginError.value =
                ResponseThrowable(result.errorCode, result.errorMsg)
        }
    )
}
