/*
 * Loads billUserOrg data for a bill from the repository; executeResponse's blocks store either the
 * data or a ResponseThrowable built from the result's error code and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun CouponViewModel.billUserOrgRequest(billId: String) {
    val result = repository.billUserOrg(billId)
    result.executeResponse({
        billUserOrgSuccess.value = result.data
    }, {
        billUserOrgError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
