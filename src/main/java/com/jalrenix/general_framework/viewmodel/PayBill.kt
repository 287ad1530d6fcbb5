/*
 * Suspends while the repository submits a bill payment with the given amounts, then publishes the
 * outcome through the view model's LiveData: the response data on payBillSuccess, or a
 * ResponseThrowable on payBillError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import java.math.BigDecimal

internal suspend fun CouponViewModel.payBill(
    billId: String,
    couponAmount: BigDecimal,
    frontNotifyUrl: String,
    orgAmount: BigDecimal,
    orgRuleType: Int,
    realAmount: BigDecimal,
    tradePlat: Int,
    userInvoiceSeq: String,
    exemptionAmount: BigDecimal,
    type: Int
) {
    // Every argument is passed through unchanged and in the same order, so this order must match
    // the repository's parameter list.
    val result =
        repository.payBill(
            billId,
            couponAmount,
            frontNotifyUrl,
            orgAmount,
            orgRuleType,
            realAmount,
            tradePlat,
            userInvoiceSeq,
            exemptionAmount,
            type,
        )
    executeResponse(
        result,
        {
            payBillSuccess.value = result.data
        },
        {
            payBillError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        },
    )
}
