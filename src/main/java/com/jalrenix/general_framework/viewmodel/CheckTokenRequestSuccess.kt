/*
 * Marks the token check as passed by setting checkTokenSuccess to true.
 */
package com.jalrenix.general_framework.viewmodel

class CheckTokenRequestSuccess(
    private val request: CheckTokenRequest
) {
    suspend fun execute() {
        request.viewModel.checkTokenSuccess.value = true
    }
}
