/*
 * Wraps a failed coupon-history response's error code and message in a ResponseThrowable and
 * stores it in the view model's queryCouponHistoryError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal class QueryCouponHistoryFailure(
    private val viewModel: CouponViewModel,
    private val result: HttpResult<*>
) {
    operator fun invoke() {
        viewModel.queryCouponHistoryError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    }
}
