/*
 * Binds a Weixin app authorization code and reports the outcome through two view model fields.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun SlideViewModel.weixinAppAuthBindTask(jsCode: String) {
    val result = repository.weixinAppAuthBind(jsCode)
    result.executeResponse(
        {
            weixinAppAuthBindSuccess.value = "success"
        },
        {
            // On failure, the result's error code and message are wrapped in a ResponseThrowable.
            weixinAppAuthBindError.value = ResponseThrowable(
                result.errorCode, result.errorMsg
            )
        }
    )
}
