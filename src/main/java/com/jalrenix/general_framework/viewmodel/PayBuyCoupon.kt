/*
 * Runs one coupon purchase payment: the repository call suspends, then executeResponse receives
 * the result with two blocks, one storing result.data in payBuyCouponSuccess and the other
 * wrapping the error code and message in a ResponseThrowable for payBuyCouponError.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import java.math.BigDecimal

internal suspend fun CouponViewModel.payBuyCouponTask(
    activityId: Int,
    frontNotifyUrl: String,
    realAmount: BigDecimal,
    payType: Int,
) {
    val result = repository.payBuyCoupon(activityId, frontNotifyUrl, realAmount, payType)
    executeResponse(
        result,
        {
            (payBuyCouponSuccess as MutableLiveData<Any?>).value = result.data
        },
        {
            payBuyCouponError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        },
    )
}
