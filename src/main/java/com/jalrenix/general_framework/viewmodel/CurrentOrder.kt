/*
 * Loads the current order by sequence number for two view models, posting the success value or a
 * ResponseThrowable built from the error code and message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * Suspending, so the caller supplies the coroutine scope.
 */
suspend fun CouponViewModel.currentOrderTask(orderSeq: String) {
    val response = repository.getCurrentOrder(orderSeq)
    executeResponse(response, { mCurrentOrderSuccess.value = response.data }, {
        mCurrentOrderError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}

/**
 * 当前待办件
 */
internal suspend fun OfficialVehiclesViewModel.currentOrder(orderSeq: String) {

    val result = repository.getCurrentOrder(orderSeq)

    // Here the success field stores the whole result, not only its data.
    executeResponse(result = result, success = {

        mCurrentOrderSuccess.value = result

    }, error = {

        mCurrentOrderError.value = ResponseThrowable(result.errorCode, result.errorMsg)

    })
}
