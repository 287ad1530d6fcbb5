package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.ReverseGeocodingBean
import com.jalrenix.lib_base.network.ResponseThrowable

/** ReverseGeocodingTask's success: the address goes to reverseGeocodingSuccess. */
internal class ReverseGeocodingSuccess(private val viewModel: MainViewModel, private val response: HttpResult<ReverseGeocodingBean>) {
    suspend fun run() {
        viewModel.reverseGeocodingSuccess.value = response.data
    }
}

/** ReverseGeocodingTask's failure: the server's code and message go to reverseGeocodingError. */
internal class ReverseGeocodingError(private val viewModel: MainViewModel, private val response: HttpResult<*>) {
    suspend fun run() {
        viewModel.reverseGeocodingError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    }
}
