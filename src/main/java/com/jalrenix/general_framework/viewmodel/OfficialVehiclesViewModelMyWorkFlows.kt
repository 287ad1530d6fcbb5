/*
 * Fetches workflow records for one flow instance and routes the response to the view model's
 * success or error handler.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

//获取待办列表
internal suspend fun OfficialVehiclesViewModel.getMyWorkFlowsTask(flowInstanceId: Int) {
    val response = repository.myWorkflows(flowInstanceId)
    response.executeResponse({ getMyWorkFlowsSuccess(response) }, { getMyWorkFlowsError(response) })
}
