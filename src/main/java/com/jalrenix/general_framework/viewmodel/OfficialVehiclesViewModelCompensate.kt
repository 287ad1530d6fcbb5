/*
 * A suspending extension on OfficialVehiclesViewModel that requests compensate data from the
 * repository, then posts the data or a ResponseThrowable carrying the server's code and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OfficialVehiclesViewModel.compensate() {
    val result = repository.getCompensate()
    executeResponse(result, {
        mCompensateSuccess.value = result.data
    }, {
        mCompensateError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
