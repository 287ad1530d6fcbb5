package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun CouponViewModel.exchangeCouponTask(couponId: String) {
    val response = repository.exchangeCoupon(couponId)
    // Success posts the marker "success"; failure keeps the response's error code and message.
    executeResponse(response, { exchangeCouponSuccess.value = "success" }, { exchangeCouponError.value = ResponseThrowable(response.errorCode, response.errorMsg) })
}
