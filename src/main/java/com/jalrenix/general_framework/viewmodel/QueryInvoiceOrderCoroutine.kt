/*
 * Calls the repository's queryInvoiceOrder on each invoke and stores either response.data or a
 * ResponseThrowable in the matching view model field.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal class QueryInvoiceOrderCoroutine(private val viewModel: OrderViewModel) {
    suspend operator fun invoke() {
        val response = viewModel.repository.queryInvoiceOrder()
        // The first callback publishes the payload. The second builds the error from the
        // response's own code and message.
        response.executeResponse(
            {
                viewModel.queryInvoiceOrderSuccess.value = response.data
            },
            {
                viewModel.queryInvoiceOrderError.value = ResponseThrowable(response.errorCode, response.errorMsg)
            }
        )
    }
}
