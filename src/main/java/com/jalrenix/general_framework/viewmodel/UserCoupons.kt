/*
 * Fetches a user's coupons filtered by status and routes the outcome to one of three success and
 * error field pairs chosen by that status.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun CouponViewModel.userCouponsTask(couponId: String, couponStatus: Int) {
    val response = repository.getUserCoupons(couponId, couponStatus)
    executeResponse(response, {
        // Status 0 fills the unsuffixed field, 3 the field ending in 1, and 1 the field ending in
        // 2; for example, a successful status-3 call sets userCouponsSuccess1.
        if (couponStatus == 0) {
            userCouponsSuccess.value = response.data
        } else if (couponStatus == 3) {
            userCouponsSuccess1.value = response.data
        }else if (couponStatus == 1) {
            userCouponsSuccess2.value = response.data
        }

    }, {
        // Errors use the same mapping; any other status updates no field in either lambda.
        if (couponStatus == 0) {
            userCouponsError.value = ResponseThrowable(response.errorCode, response.errorMsg)
        } else if (couponStatus == 3) {
            userCouponsError1.value = ResponseThrowable(response.errorCode, response.errorMsg)
        }else if (couponStatus == 1) {
            userCouponsError2.value = ResponseThrowable(response.errorCode, response.errorMsg)
        }


    })
}
