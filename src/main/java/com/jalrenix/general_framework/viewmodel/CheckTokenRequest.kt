/*
 * Runs the repository token check two ways: as a class for the coupon view model and as an
 * extension function for MainViewModel.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

class CheckTokenRequest(
    val viewModel: CouponViewModel
) {
    suspend fun execute() {
        val result = viewModel.repository.checkToken()
        result.executeResponse({ CheckTokenRequestSuccess(this@CheckTokenRequest).execute() }, { CheckTokenRequestError(this@CheckTokenRequest, result).execute() })
    }
}

/**
 * Follows the same flow as execute, but reports through CheckTokenSuccess and CheckTokenError via
 * run().
 */
suspend fun MainViewModel.checkTokenRequest() {
    val response = repository.checkToken()
    response.executeResponse(
        { CheckTokenSuccess(this@checkTokenRequest).run() }, { CheckTokenError(this@checkTokenRequest, response).run() }
    )
}
