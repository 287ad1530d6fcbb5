/*
 * Shares an order with emergency contacts through the repository, then reports success or failure
 * to the view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun MainViewModel.shareEmergencyContactOrder(contacts: List<String>, orderSeq: String) {
    repository.emergencyContactOrderShare(contacts, orderSeq).let { result ->
        executeResponse(result, {
            emergencyContactOrderShareSuccess.value = "success"
        }, {
            // The failure wraps the response's own error code and message.
            emergencyContactOrderShareError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        })
    }
}
