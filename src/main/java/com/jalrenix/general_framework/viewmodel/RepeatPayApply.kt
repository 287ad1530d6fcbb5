package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * Shares userVehicleApplySuccess with repeatVehicleApply, so observers cannot tell which call
 * succeeded.
 */
suspend fun OfficialVehiclesViewModel.repeatPayApply(flowInstanceId:String) {
    val result = repository.repeatPayApply(flowInstanceId)
    executeResponse(result, {
        userVehicleApplySuccess.value = "success"
    }, {
        userVehicleApplyError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })

}
