/*
 * Submits an approval decision for a task, then sets a fixed "success" string or a
 * ResponseThrowable built from the response's error code and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

//审批接口
internal suspend fun OfficialVehiclesViewModel.optTaskRequest(reason: String, result: Int, taskId: Int) {
    val response = repository.optTask(reason, result, taskId)
    response.executeResponse(
        { optTaskSuccess.value = "success" },
        { optTaskError.value = ResponseThrowable(response.errorCode, response.errorMsg) }
    )
}
