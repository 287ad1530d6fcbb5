/*
 * Loads a bill's coupons from the repository and passes the result to executeResponse, whose
 * blocks store either the data or an error.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun CouponViewModel.billCouponsRequest(type: Int, billId: String) {
    val result = repository.billCoupons(billId)
    result.executeResponse({
        // Type 0 fills the unsuffixed slots; any other value, such as 1, fills the slots ending in
        // 1.
        if (type == 0) billCouponsSuccess.value = result.data else billCouponsSuccess1.value = result.data
    }, {
        if (type == 0)
            billCouponsError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        else
            billCouponsError1.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })

}
