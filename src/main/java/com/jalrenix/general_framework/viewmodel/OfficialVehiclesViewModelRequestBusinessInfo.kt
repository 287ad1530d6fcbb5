package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.base.IBaseResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OfficialVehiclesViewModel.requestBusinessInfo(){
    val result = repository.businessInfo()
    // Throws ClassCastException unless the repository result implements IBaseResponse.
    val resp = result as IBaseResponse
    executeResponse(resp, {
        businessInfoSuccess.value = result.data
    }, {
        // The error keeps the server's code and message.
        businessInfoError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
