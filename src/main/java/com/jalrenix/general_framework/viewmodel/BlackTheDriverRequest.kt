/*
 * Sends one blackTheDriver call for orderSeq through the coupon view model's repository and
 * reports back to that same view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

class BlackTheDriverRequest(
    val viewModel: CouponViewModel,
    private val orderSeq: String
) {
    suspend fun execute() {
        val result = viewModel.repository.blackTheDriver(orderSeq)
        result.executeResponse({ viewModel.onBlackTheDriverSuccess() }, { viewModel.onBlackTheDriverError(result) })
    }
}
