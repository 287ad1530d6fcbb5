/*
 * Sends orderSeq to the repository's notifyResult and routes the reply through executeResponse
 * into success or error values.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

private suspend fun MainViewModel.requestNotifyResult(orderSeq:String) {
    val result = repository.notifyResult(orderSeq)
    executeResponse(result, {
        // Here the whole result is stored, not only its data.
        notifyResultSuccess.value = result
    }, {
        notifyResultError.value = ResponseThrowable(result.errorCode,result.errorMsg)
    })
}
