/*
 * Publishes the user data from a successful login response to mLoginUser.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.LoginBean

internal fun LoginViewModel.loginSuccess(response: HttpResult<LoginBean>) {
    mLoginUser.value = response.data
}
