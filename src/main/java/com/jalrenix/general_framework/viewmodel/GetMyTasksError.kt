/*
 * Wraps a failed task-list response's error code and message in a ResponseThrowable stored in
 * myTasksError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

//错误块
suspend fun OfficialVehiclesViewModel.getMyTasksError(response: HttpResult<*>) {
    myTasksError.value = ResponseThrowable(response.errorCode, response.errorMsg)
}
