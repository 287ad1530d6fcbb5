/*
 * Publishes the list from a successful coupon-history response to the view model's
 * queryCouponHistorySuccess.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.BuyCouponBean

internal class QueryCouponHistorySuccess(
    private val viewModel: CouponViewModel,
    private val result: HttpResult<List<BuyCouponBean>>
) {
    /**
     * Fails with ClassCastException unless the field really is a MutableLiveData.
     */
    operator fun invoke() {
        (viewModel.queryCouponHistorySuccess as MutableLiveData).value = result.data
    }
}
