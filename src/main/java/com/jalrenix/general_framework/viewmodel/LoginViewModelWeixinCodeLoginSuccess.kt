package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult

/**
 * Publishes only the payload; this function never reads the result's error fields.
 */
internal fun LoginViewModel.weixinCodeLoginSuccessBody(result: HttpResult<*>) {
    weixinCodeLoginSuccess.value = result.data
}
