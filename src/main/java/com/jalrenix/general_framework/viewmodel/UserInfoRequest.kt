/*
 * Fetches the driver's user info through the view model's repository and passes the response to
 * executeResponse along with a success lambda and a failure lambda.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 用户基本信息
 */
class UserInfoRequest(private val viewModel: SlideViewModel) {
    suspend operator fun invoke() {
        val mUserInfo = viewModel.repository.getDriverUserInfo()
        // The success lambda casts mUserInfoSuccess to MutableLiveData so that it can store the
        // response data.
        executeResponse(mUserInfo, {
            (viewModel.mUserInfoSuccess as MutableLiveData).value = mUserInfo.data
        }, {
            viewModel.mUserInfoError.value =
                ResponseThrowable(mUserInfo.errorCode, mUserInfo.errorMsg)
        })
    }
}
