/*
 * Resubmits a payment application for one flow instance, then triggers the success handler or
 * hands the result to the error handler.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

suspend fun OfficialVehiclesViewModel.repeatPayApplyTask(flowInstanceId:String) {
    val result = repository.repeatPayApply(flowInstanceId)
    executeResponse(result, { repeatPayApplySuccess() }, { repeatPayApplyError(result) })

}
