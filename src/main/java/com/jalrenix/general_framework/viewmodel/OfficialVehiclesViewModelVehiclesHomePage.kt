/*
 * Loads basic home page info and sets either response.data or a ResponseThrowable with the error
 * code and message on the view model's LiveData.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

//获取首页基础信息
internal suspend fun OfficialVehiclesViewModel.getVehiclesHomePageTask() {
    val response = repository.getVehiclesHomePage()
    response.executeResponse(
        { (vehiclesHomePageSuccess as MutableLiveData<Any?>).value = response.data },
        { vehiclesHomePageInfoError.value = ResponseThrowable(response.errorCode, response.errorMsg) }
    )
}
