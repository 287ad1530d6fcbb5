/*
 * Turns a response's error code and message into a ResponseThrowable stored on deleteContactError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun MainViewModel.onDeleteContactError(response: HttpResult<*>) {
    // Only errorCode and errorMsg are copied; the response's other fields are dropped.
    deleteContactError.value = ResponseThrowable(response.errorCode, response.errorMsg)
}
