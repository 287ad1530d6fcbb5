/*
 * Turns a failed business-info HttpResult into a ResponseThrowable built from its errorCode and
 * errorMsg, and stores it in businessInfoError on the request's view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class BusinessInfoRequestError(
    private val request: BusinessInfoRequest,
    private val response: HttpResult<List<BillUserOrgBean>>
) {
    suspend fun execute() {
        request.viewModel.businessInfoError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    }
}
