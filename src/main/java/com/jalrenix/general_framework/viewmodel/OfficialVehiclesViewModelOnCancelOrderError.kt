/*
 * Wraps the error code and message of a failed cancel-order result in a ResponseThrowable and
 * publishes it on cancelOrderError1.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

fun OfficialVehiclesViewModel.onCancelOrderError(result: HttpResult<*>) {
    cancelOrderError1.value = ResponseThrowable(result.errorCode, result.errorMsg)
}
