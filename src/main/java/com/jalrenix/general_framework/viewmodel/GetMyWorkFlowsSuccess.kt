package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalrenix.general_framework.bean.HttpResult

//成功块
suspend fun OfficialVehiclesViewModel.getMyWorkFlowsSuccess(response: HttpResult<*>) {
    (myWorkflowsSuccess as MutableLiveData<Any?>).value = response.data
}
