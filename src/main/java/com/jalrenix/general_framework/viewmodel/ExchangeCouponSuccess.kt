/*
 * Signals a coupon exchange by setting exchangeCouponSuccess to "success".
 */
package com.jalrenix.general_framework.viewmodel

class ExchangeCouponSuccess(
    private val request: ExchangeCouponRequest
) {
    suspend fun execute() {
        request.viewModel.exchangeCouponSuccess.value = "success"
    }
}
