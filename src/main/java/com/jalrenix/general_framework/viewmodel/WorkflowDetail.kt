/*
 * Fetches workflow detail through the repository, then executeResponse routes that response to the
 * success or failure handler.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

internal suspend fun OfficialVehiclesViewModel.workflowDetailRequest(flowInstanceId: String) {
    val response = repository.workflowDetail(flowInstanceId)
    response.executeResponse({ workflowDetailSuccess(response) },
        { workflowDetailFailure(response) })
}
