/*
 * Writes the data of a result with any payload type into myTasksSuccess, casting it to
 * MutableLiveData so it can be assigned.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult

internal suspend fun OfficialVehiclesViewModel.myTasksSuccess(result: HttpResult<*>) {

    (myTasksSuccess as MutableLiveData<Any?>).value = result.data

}
