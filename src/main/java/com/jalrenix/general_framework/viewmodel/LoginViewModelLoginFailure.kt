/*
 * Takes a login response of any payload type and posts its error code and message to mLoginErrMsg
 * as a ResponseThrowable.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal fun LoginViewModel.loginFailure(response: HttpResult<*>) {
    mLoginErrMsg.value = ResponseThrowable(response.errorCode, response.errorMsg)
}
