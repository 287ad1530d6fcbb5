package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalrenix.general_framework.bean.HttpResult

//成功块
suspend fun OfficialVehiclesViewModel.getMyTasks2Success(response: HttpResult<*>) {
    (myTasksSuccess2 as MutableLiveData<Any?>).value = response.data
}
