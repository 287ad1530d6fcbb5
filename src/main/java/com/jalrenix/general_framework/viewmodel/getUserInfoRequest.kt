/*
 * Requests driver user info from the repository, then executeResponse stores result.data in
 * mUserInfoSuccess or wraps the error code and message for mUserInfoError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

private suspend fun MainViewModel.getUserInfoRequest() {
    val result = repository.getDriverUserInfo()

    executeResponse(result, {
        //请求成功
        mUserInfoSuccess.value = result.data
    }, {
        //请求失败
        mUserInfoError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })
}
