/*
 * Publishes a failed repeat-pay apply as a ResponseThrowable carrying the response's error code
 * and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

 fun OfficialVehiclesViewModel.repeatPayApplyError(response: HttpResult<*>) {
    repeatPayApplyError.value = ResponseThrowable(response.errorCode, response.errorMsg)
}
