package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalrenix.general_framework.bean.HttpResult

//成功块
suspend fun OfficialVehiclesViewModel.getMyTasksSuccess(response: HttpResult<*>) {
    (myTasksSuccess as MutableLiveData<Any?>).value = response.data
}
