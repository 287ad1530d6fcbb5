/*
 * Wraps a failed user statement coupon response's error code and message in a ResponseThrowable
 * and stores it in queryUserStatementCouponError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal class QueryUserStatementCouponFailure(
    private val viewModel: CouponViewModel,
    private val result: HttpResult<*>,
) {
    operator fun invoke() {
        viewModel.queryUserStatementCouponError.value =
            ResponseThrowable(result.errorCode, result.errorMsg)
    }
}
