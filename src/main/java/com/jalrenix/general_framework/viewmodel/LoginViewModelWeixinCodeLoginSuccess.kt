/*
 * Publishes a login result's data to weixinCodeLoginSuccess, ignoring its error code and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.LoginBean

internal fun LoginViewModel.weixinCodeLoginSuccessBody(result: HttpResult<LoginBean>) {
    weixinCodeLoginSuccess.value = result.data
}
