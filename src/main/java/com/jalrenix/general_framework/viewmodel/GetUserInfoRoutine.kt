/*
 * Fetches driver user info from the view model's repository and posts the outcome to that view
 * model's fields.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 获取用户信息
 */
internal class GetUserInfoRoutine(private val viewModel: CouponViewModel) {

    suspend fun run() {
        val result = viewModel.repository.getDriverUserInfo()
        // The error callback builds a ResponseThrowable from the result's errorCode and errorMsg.
        executeResponse(result, { viewModel.mUserInfoSuccess.value = result.data }, { viewModel.mUserInfoError.value = ResponseThrowable(result.errorCode, result.errorMsg) })
    }

}
