/*
 * Shows a driving-route failure to the user as a toast message.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * @Description:    驾驶轨迹错误
 */
internal suspend fun OfficialVehiclesViewModel.driverGpsErrorLambda(it: ResponseThrowable) {
    // Only the message text reaches the toast; errorCode is not shown.
    defUI.toastEvent.postValue(it.errorMsg.toString())
}
