/*
 * Wraps a failed workflow response's error code and message in a ResponseThrowable stored in
 * myWorkflowsError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

//错误块
suspend fun OfficialVehiclesViewModel.getMyWorkFlowsError(response: HttpResult<*>) {
    myWorkflowsError.value = ResponseThrowable(response.errorCode, response.errorMsg)
}
