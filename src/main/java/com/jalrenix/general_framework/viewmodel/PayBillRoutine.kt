/*
 * Holds the ten fields of one settlement and, in run, passes them to the repository's payBill. It
 * then builds the success or the failure handler around this routine and the result.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

import java.math.BigDecimal

/**
 * 结算: one payBill request, handed to PayBillSuccess or PayBillFailure.
 */
class PayBillRoutine(val viewModel: CouponViewModel,
                     private val billId: String,
                     private val couponAmount: BigDecimal,
                     private val frontNotifyUrl: String,
                     private val orgAmount: BigDecimal,
                     private val orgRuleType: Int,
                     private val realAmount: BigDecimal,
                     private val tradePlat: Int,
                     private val userInvoiceSeq: String,
                     private val exemptionAmount: BigDecimal,
                     private val type: Int
) {
    suspend fun run() {
        // The arguments are positional, and several share a type (four BigDecimals, three Ints,
        // three Strings), so the compiler would not catch a swap.
        val result = viewModel.repository.payBill(billId, couponAmount, frontNotifyUrl, orgAmount, orgRuleType, realAmount, tradePlat, userInvoiceSeq, exemptionAmount, type)
        // Both handlers get this routine, of which only viewModel is public, and the raw result.
        executeResponse(result, { PayBillSuccess(this@PayBillRoutine, result)() }, { PayBillFailure(this@PayBillRoutine, result)() })
    }
}
