/*
 * A callable success handler that posts the typed pay-bill response data to the payBillSuccess
 * field of the routine's view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.PayBillBean

class PayBillSuccess(
        private val routine: PayBillRoutine,
        private val response: HttpResult<PayBillBean>) : () -> Unit {
    override fun invoke() {
        routine.viewModel.payBillSuccess.value = response.data
    }
}
