/*
 * Requests the driver's user info from the repository, then writes either the data to
 * mUserInfoSuccess, viewed as SafeMutableLiveData, or a ResponseThrowable of the error code and
 * message to mUserInfoError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.UserInfoBean
import com.jalrenix.general_framework.livedata.SafeMutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OrderViewModel.getUserInfoTask() {
    val result = repository.getDriverUserInfo()
    result.executeResponse({
        (mUserInfoSuccess as SafeMutableLiveData<UserInfoBean>).value = result.data
    }
        , {
            mUserInfoError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        })
}
