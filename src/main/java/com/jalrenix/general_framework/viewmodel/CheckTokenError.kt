/*
 * Stores a ResponseThrowable built from the token-check response's error code and message on the
 * view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class CheckTokenError(private val viewModel:MainViewModel, private val response:HttpResult<*>) {
    suspend fun run() {
        viewModel.checkTokenError.value = ResponseThrowable(response.errorCode, response.errorMsg)


    }
}
