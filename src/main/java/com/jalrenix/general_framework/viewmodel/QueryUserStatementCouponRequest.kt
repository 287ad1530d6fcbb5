/*
 * Queries statement coupons for orderSeq through the view model's repository and hands the result
 * to executeResponse, with the matching success and failure actions as handlers.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

internal class QueryUserStatementCouponRequest(
    private val viewModel: CouponViewModel,
    private val orderSeq: String,
) {

    suspend operator fun invoke() {
        val result = viewModel.repository.queryUserStatementCoupon(orderSeq)
        executeResponse(result, {
            QueryUserStatementCouponSuccess(viewModel, result).invoke()
        }, {
            QueryUserStatementCouponFailure(viewModel, result).invoke()
        })
    }
}
