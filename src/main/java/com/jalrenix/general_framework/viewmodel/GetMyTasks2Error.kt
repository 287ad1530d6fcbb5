/*
 * Wraps a failed second task-list response's error code and message in a ResponseThrowable stored
 * in myTasksError2.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

//错误块
suspend fun OfficialVehiclesViewModel.getMyTasks2Error(response: HttpResult<*>) {
    myTasksError2.value = ResponseThrowable(response.errorCode, response.errorMsg)
}
