/*
 * Logs the user out through the view model's repository and reports the outcome on the view model:
 * the fixed string "success" on success, or a ResponseThrowable carrying the result's error code
 * and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope

internal class LoginOutBlock constructor(private val viewModel: SlideViewModel) {
    suspend fun CoroutineScope.invoke() {
        val result = viewModel.repository.loginOut()
        executeResponse(result,
                success = {
                    viewModel.loginOutSuccess.value = "success"
                },
                error = {
                    viewModel.loginOutError.value = ResponseThrowable(result.errorCode, result.errorMsg)
                }
        )
    }
}
