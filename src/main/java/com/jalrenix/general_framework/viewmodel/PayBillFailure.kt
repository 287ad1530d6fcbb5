/*
 * A callable failure handler that posts the pay-bill response's error code and message, as a
 * ResponseThrowable, to the routine's view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class PayBillFailure(
        private val routine: PayBillRoutine,
        private val response: HttpResult<*>) : () -> Unit {
    override fun invoke() {
        routine.viewModel.payBillError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    }
}
