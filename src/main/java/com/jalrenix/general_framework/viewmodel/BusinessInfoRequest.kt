/*
 * Loads business info through the view model's repository and hands the result to a success or
 * error object that holds this request.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

class BusinessInfoRequest(
    val viewModel: CouponViewModel
) {
    suspend fun execute() {
        val result = viewModel.repository.businessInfo()
        result.executeResponse({ BusinessInfoRequestSuccess(this@BusinessInfoRequest, result).execute() }, { BusinessInfoRequestError(this@BusinessInfoRequest, result).execute() })
    }
}
