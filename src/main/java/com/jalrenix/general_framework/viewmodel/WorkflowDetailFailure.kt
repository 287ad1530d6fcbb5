/*
 * Publishes a failed response's error code and message to workFlowDetailError as a
 * ResponseThrowable.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal fun OfficialVehiclesViewModel.workflowDetailFailure(result: HttpResult<*>) {
    workFlowDetailError.value = ResponseThrowable(result.errorCode, result.errorMsg)
}
