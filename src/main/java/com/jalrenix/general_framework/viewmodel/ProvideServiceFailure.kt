/*
 * Wraps a failed provide-service HttpResult's error code and message in a ResponseThrowable and
 * sets it on provideServiceError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class ProvideServiceFailure(private val viewModel: SelectArriveViewModel, private val response: HttpResult<*>) {
     suspend fun run() {
        viewModel.provideServiceError.value = ResponseThrowable(response.errorCode,response.errorMsg)
    }
}
