/*
 * Suspends for the repository's bill reckoning, then sets either the success field or the error
 * field.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun CouponViewModel.requestReckonBillAmount(billId: String, userCouponId: String, orgRuleType: Int){
    val response = repository.reckonBillAmount(billId,userCouponId,orgRuleType)
    response.executeResponse({
        reckonBillAmountSuccess.value = response.data
    },{
        // The error carries the response's own code and message unchanged.
        reckonBillAmountError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
