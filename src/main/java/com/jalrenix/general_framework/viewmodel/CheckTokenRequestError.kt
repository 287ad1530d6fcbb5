/*
 * Records a failed token check on the coupon view model as a ResponseThrowable carrying the
 * response's errorCode and errorMsg, whatever its payload type.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class CheckTokenRequestError(
    private val request: CheckTokenRequest,
    private val response: HttpResult<*>
) {
    suspend fun execute() {
        request.viewModel.checkTokenError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    }
}
