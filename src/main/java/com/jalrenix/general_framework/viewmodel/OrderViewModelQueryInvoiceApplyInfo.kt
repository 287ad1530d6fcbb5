/*
 * Loads invoice application info from the repository, then publishes either its data or a
 * ResponseThrowable built from the response's error code and message to the matching LiveData.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

@Suppress("UNCHECKED_CAST")
internal suspend fun OrderViewModel.queryInvoiceApplyInfoRequest() {
    val response = repository.queryInvoiceApplyInfo()
    executeResponse(response, {
        (queryInvoiceApplyInfoSuccess as MutableLiveData<Any?>).value = response.data
    }, {
        queryInvoiceApplyInfoError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
