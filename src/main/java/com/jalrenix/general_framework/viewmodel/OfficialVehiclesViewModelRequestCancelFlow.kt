/*
 * Asks the repository to cancel the given flow instance, then passes the result to executeResponse
 * to choose between two callbacks.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OfficialVehiclesViewModel.requestCancelFlow(flowInstanceId: String){
    val result = repository.cancelFlow(flowInstanceId)
    executeResponse(result, {
        // Publishes only a fixed marker; result.data is never read here.
        cancelFlowSuccess.value = "success"
    }, {
        cancelFlowError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
