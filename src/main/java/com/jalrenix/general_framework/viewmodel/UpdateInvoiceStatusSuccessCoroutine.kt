/*
 * Posts the fixed string "success" to the view model without any repository call.
 */
package com.jalrenix.general_framework.viewmodel

internal class UpdateInvoiceStatusSuccessCoroutine(private val viewModel: OrderViewModel) {
    suspend operator fun invoke() {
        viewModel.updateInvoiceStatusSuccess.value = "success"
    }
}
