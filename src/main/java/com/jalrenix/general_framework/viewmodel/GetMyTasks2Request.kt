/*
 * Fetches tasks and routes the response to the second pair of success and error handlers.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

//请求块
suspend fun OfficialVehiclesViewModel.getMyTasks2Request(arrpoveResult: Int, latestTaskId: Int, workflowType: String) {
    val response = repository.getMyTasks(arrpoveResult, latestTaskId, workflowType)
    // executeResponse decides which of the two blocks runs.
    response.executeResponse({
        getMyTasks2Success(response) }, { getMyTasks2Error(response) })
}
