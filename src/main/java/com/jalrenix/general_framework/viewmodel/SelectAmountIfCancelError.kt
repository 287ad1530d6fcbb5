/*
 * Turns a failed select-amount-if-cancel response into a ResponseThrowable and sets it on one of
 * four MainViewModel error fields chosen by mode. Modes 0 to 3 map to selectAmountIfCancelError,
 * Error1, Error2 and Error3.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class SelectAmountIfCancelError(private val viewModel: MainViewModel,
                                private val response: HttpResult<*>,
                                private val mode: Int
) {
    suspend fun run() {
        // A mode outside 0 to 3 matches no branch, so no field is set and the error is not
        // reported.
        if (mode == 0) {
            viewModel.selectAmountIfCancelError.value = ResponseThrowable(response.errorCode, response.errorMsg)
        } else if (mode == 1) {
            viewModel.selectAmountIfCancelError1.value = ResponseThrowable(response.errorCode, response.errorMsg)
        } else if (mode == 2) {
            viewModel.selectAmountIfCancelError2.value = ResponseThrowable(response.errorCode, response.errorMsg)
        } else if (mode == 3) {
            viewModel.selectAmountIfCancelError3.value = ResponseThrowable(response.errorCode, response.errorMsg)
        }
    }
}
