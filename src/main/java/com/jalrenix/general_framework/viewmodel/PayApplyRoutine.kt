/*
 * Submits a payment application for a bill, order sequence and amount, then reports the outcome
 * through the view model's payApply fields.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

import java.math.BigDecimal

class PayApplyRoutine(private val viewModel: CouponViewModel,
                      private val billId: String,
                      private val orderSeq: String,
                      private val realAmount: BigDecimal
) {
    suspend fun run() {

        val result = viewModel.repository.payApply(billId, orderSeq, realAmount)
        // On success this posts the literal "success" rather than any response data; on failure it
        // posts a ResponseThrowable.
        executeResponse(result, { viewModel.payApplySuccess.value = "success" }, { viewModel.payApplyError.value = ResponseThrowable(result.errorCode, result.errorMsg) })
    }
}
