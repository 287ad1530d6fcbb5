/*
 * Turns the error code and message of an HttpResult with any payload type into a ResponseThrowable
 * stored in blackTheDriverError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal fun CouponViewModel.onBlackTheDriverError(result: HttpResult<*>) {
    blackTheDriverError.value = ResponseThrowable(result.errorCode, result.errorMsg)
}
