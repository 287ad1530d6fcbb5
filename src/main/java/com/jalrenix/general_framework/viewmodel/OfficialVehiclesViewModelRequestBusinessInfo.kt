/*
 * Suspends while the repository loads business info, then passes the result to executeResponse
 * with two callbacks that fill either businessInfoSuccess or businessInfoError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OfficialVehiclesViewModel.requestBusinessInfo(){
    val result = repository.businessInfo()
    executeResponse(result, {
        businessInfoSuccess.value = result.data
    }, {
        businessInfoError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
