/*
 * Requests a coupon's share URL and posts either the response data or a ResponseThrowable to the
 * view model's observable fields.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.viewModelScope
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.launch

/**
 * Runs in viewModelScope, so clearing the view model cancels the request.
 */
fun CouponViewModel.getCouponShareUrl(couponId: String) = viewModelScope.launch {
    val response = repository.getCouponShareUrl(couponId)
    executeResponse(response, { getCouponShareUrlSuccess.value = response.data }, {
        getCouponShareUrlError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
