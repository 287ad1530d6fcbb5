/*
 * Publishes a workflow detail response's data, whatever its type parameter, to
 * workFlowDetailSuccess through an unchecked cast.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult

internal fun OfficialVehiclesViewModel.workflowDetailSuccess(response: HttpResult<*>) {
    @Suppress("UNCHECKED_CAST")
    (workFlowDetailSuccess as MutableLiveData<Any?>).value = response.data
}
