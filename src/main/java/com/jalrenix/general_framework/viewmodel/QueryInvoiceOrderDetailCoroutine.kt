/*
 * Requests the detail for the applyId fixed at construction and writes the outcome into the view
 * model's detail success or error field. Each invoke repeats the request.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal class QueryInvoiceOrderDetailCoroutine(
    private val viewModel: OrderViewModel,
    private val applyId: Int
) {
    suspend operator fun invoke() {
        val response = viewModel.repository.queryInvoiceOrderDetail(applyId)
        // Both callbacks read the same response object fetched above.
        response.executeResponse(
            {
                viewModel.queryInvoiceOrderDetailSuccess.value = response.data
            },
            {
                viewModel.queryInvoiceOrderDetailError.value = ResponseThrowable(response.errorCode, response.errorMsg)
            }
        )
    }
}
