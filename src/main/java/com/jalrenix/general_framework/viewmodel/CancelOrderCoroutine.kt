/*
 * Cancels one order through the repository and reports the result on the view model, which has
 * four success fields and four error fields; mode picks which pair receives it.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

class CancelOrderCoroutine(
    private val viewModel: MainViewModel,
    private val orderSeq: String,
    private val mode: Int
) {
    suspend fun run() {
        viewModel.repository.cancelOrder(orderSeq).apply {
            executeResponse(this, {
                // Only modes 0 to 3 set a field. For example, mode 4 still cancels the order but
                // sets no success field.
                if (mode == 0){
                    viewModel.cancelOrderSuccess.value = "success"
                }else if (mode == 1){
                    viewModel.cancelOrderSuccess1.value = "success"
                }else if (mode == 2){
                    viewModel.cancelOrderSuccess2.value = "success"
                }else if (mode == 3){
                    viewModel.cancelOrderSuccess3.value = "success"
                }

            }, {
                // The error branch copies the success branch, so each mode's error and success
                // fields share its number.
                if (mode == 0){
                    viewModel.cancelOrderError.value = ResponseThrowable(errorCode, errorMsg)
                }else if (mode == 1){
                    viewModel.cancelOrderError1.value = ResponseThrowable(errorCode, errorMsg)
                }else if (mode == 2){
                    viewModel.cancelOrderError2.value = ResponseThrowable(errorCode, errorMsg)
                }else if (mode == 3){
                    viewModel.cancelOrderError3.value = ResponseThrowable(errorCode, errorMsg)
                }
            })
        }
    }
}
