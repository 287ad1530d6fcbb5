/*
 * Publishes the bill amount from a successful reckon response to reckonBillAmountSuccess; the cast
 * to MutableLiveData throws unless that field really is one.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.ReckOnBillAmountBean

internal class ReckonBillAmountSuccess(
    private val viewModel: CouponViewModel,
    private val result: HttpResult<ReckOnBillAmountBean>,
) {
    operator fun invoke() {
        (viewModel.reckonBillAmountSuccess as MutableLiveData).value = result.data
    }
}
