/*
 * Fetches coupon history from the view model's repository and hands the result to executeResponse,
 * with QueryCouponHistorySuccess and QueryCouponHistoryFailure as its two handlers.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

internal class QueryCouponHistoryRequest(private val viewModel: CouponViewModel) {
    suspend operator fun invoke() {
        val result = viewModel.repository.queryCouponHistory()
        executeResponse(result, {
            QueryCouponHistorySuccess(viewModel, result).invoke()
        }, {
            QueryCouponHistoryFailure(viewModel, result).invoke()
        })
    }
}
