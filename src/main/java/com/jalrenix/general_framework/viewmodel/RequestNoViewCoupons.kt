/*
 * Loads no-view coupons from the repository, then lets executeResponse decide which of the two
 * blocks runs.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

private suspend fun MainViewModel.requestNoViewCoupons() {
    val result = repository.noViewCoupons()
    executeResponse(result, {
        noViewCouponsSuccess.value = (result.data)
    }, {
        // The failure block copies errorCode and errorMsg from the same result into a
        // ResponseThrowable.
        noViewCouponsError.value = ResponseThrowable(result.errorCode,result.errorMsg)
    })
}
