/*
 * Requests a coupon's share URL and posts response.data, or a ResponseThrowable of its error code
 * and message, to LiveData.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * Silences the unchecked generic cast below, which lets response.data of any type be set.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun CouponViewModel.couponShareUrlTask(couponId: String) {
    val response = repository.getCouponShareUrl(couponId)
    executeResponse(response, { (getCouponShareUrlSuccess as MutableLiveData<Any?>).value = response.data }, { getCouponShareUrlError.value = ResponseThrowable(response.errorCode, response.errorMsg) })
}
