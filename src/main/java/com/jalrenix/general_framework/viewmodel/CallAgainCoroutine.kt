/*
 * Asks the repository to call again for one order, then passes the response to executeResponse,
 * which posts either "success" or a ResponseThrowable to the view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

class CallAgainCoroutine(val viewModel: MainViewModel, val orderSeq: String) {
    suspend fun run() {
        viewModel.repository.callAgain(orderSeq).apply {
            executeResponse(this, {
                viewModel.mCallAgainSuccess.value = "success"
            }, {
                viewModel.mCallAgainError.value = ResponseThrowable(errorCode, errorMsg)
            })
        }
    }
}
