/*
 * Fetches tasks and hands the response to getMyTasksSuccess or getMyTasksError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

//请求块
suspend fun OfficialVehiclesViewModel.getMyTasksRequest(arrpoveResult: Int, latestTaskId: Int, workflowType: String) {
    // Same call as getMyTasks2Request; only the receiving fields differ.
    val response = repository.getMyTasks(arrpoveResult, latestTaskId, workflowType)
    response.executeResponse({
        getMyTasksSuccess(response) }, { getMyTasksError(response) })
}
