/*
 * Sends the task id to the repository's workflow copy request, then routes the reply so that data
 * goes to copyMeWorkFlowSuccess and the error code and message go to copyMeWorkFlowError.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun OfficialVehiclesViewModel.copyMeWorkFlow(latestTaskId: Int) {

    val result = repository.copyMeWorkFlow(latestTaskId)

    // Setting LiveData value directly requires being on the main thread, unlike postValue.
    executeResponse(result = result, success = {

        (copyMeWorkFlowSuccess as MutableLiveData<Any?>).value = result.data

    }, error = {

        copyMeWorkFlowError.value = ResponseThrowable(result.errorCode, result.errorMsg)

    })

}
