/*
 * Loads the emergency contact list and, via executeResponse, either stores the caller's type
 * together with the list or posts a ResponseThrowable built from the response's error code and
 * message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * The type argument is never sent to the repository; it is only passed on to
 * showEmergencyContactSuccess.
 */
private suspend fun MainViewModel.requestEmergencyContactList(type: Int) {
    val response = repository.getEmergencyContactList()
    response.executeResponse({
        showEmergencyContactSuccess(type, response)
    }, {
        emergencyContactListError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}

private fun MainViewModel.showEmergencyContactSuccess(type: Int, response: HttpResult<List<EmergencyContactBean>>) {
    // The type is assigned before the list, so it is already stored when the list value is set.
    emergencyContactType.value = type
    emergencyContactListSuccess.value = response
}
