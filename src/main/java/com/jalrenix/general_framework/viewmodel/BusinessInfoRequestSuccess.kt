/*
 * Publishes the list carried in a business-info HttpResult to businessInfoSuccess on the view
 * model held by the originating request.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.bean.HttpResult

class BusinessInfoRequestSuccess(
    private val request: BusinessInfoRequest,
    private val response: HttpResult<List<BillUserOrgBean>>
) {
    suspend fun execute() {
        request.viewModel.businessInfoSuccess.value = response.data
    }
}
