/*
 * Reports a failed save-emergency-contact reply by building a ResponseThrowable from the
 * response's errorCode and errorMsg and setting it as saveEmergencyContactError on the task's view
 * model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal class SaveEmergencyContactError(private val task: SaveEmergencyContactTask,
                                         private val response: HttpResult<*>) {
    suspend fun run() {
        task.viewModel.saveEmergencyContactError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    }
}
