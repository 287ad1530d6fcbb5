/*
 * Publishes the data of a successful user statement coupon response to
 * queryUserStatementCouponSuccess; because it sets the LiveData value directly, it must run on the
 * main thread.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.QueryUserStatementCouponBean

internal class QueryUserStatementCouponSuccess(
    private val viewModel: CouponViewModel,
    private val result: HttpResult<QueryUserStatementCouponBean>,
) {

    operator fun invoke() {
        (viewModel.queryUserStatementCouponSuccess as MutableLiveData).value = result.data
    }
}
