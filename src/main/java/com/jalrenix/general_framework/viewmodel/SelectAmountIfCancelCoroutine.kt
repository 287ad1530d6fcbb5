/*
 * Asks the repository for the amount tied to cancelling the order with the given orderSeq, then
 * routes the reply into the view model's success or error field.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal class SelectAmountIfCancelCoroutine(
    private val viewModel: OrderViewModel,
    private val orderSeq: String
) {
    suspend operator fun invoke() {
        val response = viewModel.repository.selectAmountIfCancel(orderSeq)
        // The error callback keeps the code and message carried by the response.
        response.executeResponse({
            viewModel.selectAmountIfCancelSuccess.value = response.data
        }, {
            viewModel.selectAmountIfCancelError.value = ResponseThrowable(response.errorCode, response.errorMsg)
        })
    }
}
