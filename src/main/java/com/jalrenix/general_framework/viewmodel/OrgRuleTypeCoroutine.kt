/*
 * Fetches the org rule type through the view model's repository, then hands the response to a
 * success handler or posts its error.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

class OrgRuleTypeCoroutine(private val viewModel: OfficialVehiclesViewModel) {
    suspend operator fun invoke() {
        val response = viewModel.repository.orgRuleType()
        response.executeResponse({
            OrgRuleTypeSuccessHandler(viewModel, response).invoke()
        }, {
            // The failure block wraps the response's error code and message, so orgRuleTypeError
            // observers receive both.
            viewModel.orgRuleTypeError.value = ResponseThrowable(response.errorCode, response.errorMsg)
        })
    }
}
