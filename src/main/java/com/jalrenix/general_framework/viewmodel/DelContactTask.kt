/*
 * Deletes one contact through the view model's repository, then publishes either the id or a
 * ResponseThrowable on the view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 删除联系人
 */
internal class DelContactTask(private val viewModel: SelectArriveViewModel, private val contactId: String) {
    suspend fun run() {
        val response = viewModel.repository.delContact(contactId)
        // The success value is the id that was passed in, not data from the response.
        response.executeResponse({ viewModel.mDelContactSuccess.value = contactId }) {
            viewModel.mDelContactError.value = ResponseThrowable(response.errorCode, response.errorMsg)
        }
    }
}
