package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

//获取待办列表
internal suspend fun OfficialVehiclesViewModel.getMyWorkFlows(flowInstanceId: Int) {
    val response = repository.myWorkflows(flowInstanceId)
    // Results go to the home-page LiveData pair, so its observers also receive this to-do list.
    response.executeResponse(
        { (vehiclesHomePageSuccess as MutableLiveData<Any?>).value = response.data },
        { vehiclesHomePageInfoError.value = ResponseThrowable(response.errorCode, response.errorMsg) }
    )
}
