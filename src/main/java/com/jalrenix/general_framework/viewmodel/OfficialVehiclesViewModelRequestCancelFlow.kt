package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.base.IBaseResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OfficialVehiclesViewModel.requestCancelFlow(flowInstanceId: String){
    val result = repository.cancelFlow(flowInstanceId)
    // The cast throws unless the result implements IBaseResponse.
    val resp = result as IBaseResponse
    executeResponse(resp, {
        // Publishes a fixed marker string; no response data reaches observers.
        cancelFlowSuccess.value = "success"
    }, {
        cancelFlowError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
