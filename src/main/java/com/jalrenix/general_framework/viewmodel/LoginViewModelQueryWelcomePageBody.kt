/*
 * Queries the welcome page for an administrative area and publishes either the returned data or an
 * error into the view model's values.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun LoginViewModel.queryWelcomePageBody(administrativeArea: String) {
    val result = repository.queryWelcomePage(administrativeArea)
    result.executeResponse(
        { queryWelcomePageSuccess.value = result.data },
        {
            // The error wraps the result's own code and message.
            queryWelcomePageError.value =
                ResponseThrowable(result.errorCode, result.errorMsg)
        }
    )
}
