/*
 * Fetches purchase details for a coupon group by id and hands the result to executeResponse, whose
 * two blocks publish either result.data on queryBuyCouponInfoSuccess or a ResponseThrowable on
 * queryBuyCouponInfoError.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun CouponViewModel.queryBuyCouponInfoTask(groupId: Int) {
    val result = repository.queryBuyCouponInfo(groupId)
    executeResponse(
        result,
        {
            (queryBuyCouponInfoSuccess as MutableLiveData<Any?>).value = result.data
        },
        {
            queryBuyCouponInfoError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        },
    )
}
