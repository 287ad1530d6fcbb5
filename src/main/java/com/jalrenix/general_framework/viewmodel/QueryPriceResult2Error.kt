/*
 * Routes a failed price-result response to one of four error holders chosen by mode, wrapping its
 * code and message in a ResponseThrowable.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * The star projection lets any HttpResult be passed, since only errorCode and errorMsg are read.
 */
fun MainViewModel.queryPriceResult2Error(
    mode: Int, response: HttpResult<*>
) {
    // Modes 0 to 3 each own a holder; any other mode leaves every holder unchanged.
    if (mode == 0) {
        mQueryPriceResultError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    } else if (mode == 1) {
        mQueryPriceResultError1.value = ResponseThrowable(response.errorCode, response.errorMsg)
    } else if (mode == 2) {
        mQueryPriceResultError2.value = ResponseThrowable(response.errorCode, response.errorMsg)
    } else if (mode == 3) {
        mQueryPriceResultError3.value = ResponseThrowable(response.errorCode, response.errorMsg)
    }
}
