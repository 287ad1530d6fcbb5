/*
 * execute suspends while the repository call runs, so it must be called from a coroutine.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 兑换优惠券: success goes through ExchangeCouponSuccess, failure to exchangeCouponError.
 */
class ExchangeCouponRequest(
    val viewModel: CouponViewModel,
    private val couponId: String
) {
    suspend fun execute() {
        val result = viewModel.repository.exchangeCoupon(couponId)
        // On failure, the result's own errorCode and errorMsg are wrapped in a ResponseThrowable
        // before being posted.
        result.executeResponse({ ExchangeCouponSuccess(this@ExchangeCouponRequest).execute() }, {
            viewModel.exchangeCouponError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        })
    }
}
