package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * Reports the outcome only through updateInvoiceStatusSuccess or updateInvoiceStatusError.
 */
suspend fun OrderViewModel.updateInvoiceStatusTask(
    billIds: ArrayList<Int>,
    invoiceTitle: String,
    invoiceType: Int,
    opeUserName: String,
    postAddress: String,
    postName: String,
    postPhone: String,
    taxpayerIdNum: String
) {
    // All billIds go in one request with a single set of invoice and postal details.
    val result: HttpResult<*> = repository.updateInvoiceStatus(
        billIds,
        invoiceTitle,
        invoiceType,
        opeUserName,
        postAddress,
        postName,
        postPhone,
        taxpayerIdNum
    )
    // On failure, the server's error code and message are passed on to observers
    result.executeResponse(success = {
        UpdateInvoiceStatusSuccessCoroutine(this@updateInvoiceStatusTask)()
    }, error = {
        updateInvoiceStatusError.value = ResponseThrowable(
            result.errorCode,
            result.errorMsg
        )
    })
}
