package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult

private fun LoginViewModel.loginSuccess(response: HttpResult<*>) {
    // Only the response data reaches mLoginUser; errorCode and errorMsg are not kept here.
    mLoginUser.value = response.data
}
