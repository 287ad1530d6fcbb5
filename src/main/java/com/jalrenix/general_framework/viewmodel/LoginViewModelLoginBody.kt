/*
 * Suspends on the repository login, then passes the result to loginSuccess or loginFailure through
 * executeResponse's two callbacks.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

internal suspend fun LoginViewModel.loginBody(
    phoneNumber: String,
    verifyCode: String,
    deviceId: String
) {
    val result = repository.login(phoneNumber, verifyCode, deviceId)
    result.executeResponse({ loginSuccess(result) }, { loginFailure(result) })
}
