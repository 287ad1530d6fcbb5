package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 当前待办件
 */
internal suspend fun OfficialVehiclesViewModel.currentOrder(orderSeq: String) {

    val result = repository.getCurrentOrder(orderSeq)

    // Success publishes the whole result, not just its data; failure wraps errorCode and errorMsg.
    executeResponse(result = result, success = {

        mCurrentOrderSuccess.value = result

    }, error = {

        mCurrentOrderError.value = ResponseThrowable(result.errorCode, result.errorMsg)

    })
}
