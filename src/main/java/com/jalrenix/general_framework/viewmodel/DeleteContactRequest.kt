/*
 * Calls repository.deleteContact for an id, then hands executeResponse two callbacks that publish
 * success or error.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

suspend fun MainViewModel.deleteContactRequest(id: Int) {
    val response = repository.deleteContact(id)
    // The error callback captures the whole response so its errorCode and errorMsg reach
    // onDeleteContactError.
    response.executeResponse(
        { onDeleteContactSuccess() }, { onDeleteContactError(response) }
    )
}
