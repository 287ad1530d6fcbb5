/*
 * Fetches the invite share info for one inviter and share app key through the view model's
 * repository, then posts either the returned data or a ResponseThrowable built from the result's
 * error code and message to the matching view model field.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope

internal class GetUserInviteShareInfoBlock constructor(private val viewModel: SlideViewModel, private val inviterId: Int, private val shareAppKey: String) {
    /**
     * As a CoroutineScope extension declared inside this class, invoke can only be called with
     * both this block and a scope in context.
     */
    suspend fun CoroutineScope.invoke() {
        val result = viewModel.repository.getUserInviteShareInfo(inviterId, shareAppKey)
        // Publishes the share info on success, or the server error otherwise
        executeResponse(result,
                success = {
                    viewModel.getUserInviteShareInfoSuccess.value = result.data
                },
                error = {
                    viewModel.getUserInviteShareInfoError.value = ResponseThrowable(result.errorCode, result.errorMsg)
                }
        )
    }
}
