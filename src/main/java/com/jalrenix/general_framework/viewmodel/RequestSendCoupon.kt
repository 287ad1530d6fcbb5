/*
 * Sends a coupon to a phone number through the repository, then flags success or records an error.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun CouponViewModel.requestSendCoupon(couponId: String, phoneNum: String){
    val response = repository.sendCoupon(couponId,phoneNum)
    response.executeResponse({
        // The response data is discarded, and a fixed string marks success.
        sendCouponSuccess.value = "success"
    },{
        sendCouponError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
