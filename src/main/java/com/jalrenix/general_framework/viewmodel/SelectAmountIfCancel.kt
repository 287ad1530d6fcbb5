/*
 * Suspending view-model extensions fetch the cancel amount for an order from the repository and
 * pass the result to executeResponse with success and error lambdas.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import androidx.lifecycle.MutableLiveData
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun MainViewModel.selectAmountIfCancel(orderSeq: String, mode: Int) {
    val result = repository.selectAmountIfCancel(orderSeq)
    // Both lambdas are empty, so no LiveData is updated.
    result.executeResponse({ }, { })
}

suspend fun OfficialVehiclesViewModel.selectAmountIfCancelTask(orderSeq:String) {
    val result = repository.selectAmountIfCancel(orderSeq)
    executeResponse(result, {
        (selectAmountIfCancelSuccess1 as MutableLiveData<Any?>).value = result.data
    }, {
        // Failure publishes the result's error code and message together as one ResponseThrowable.
        selectAmountIfCancelError1.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })

}
