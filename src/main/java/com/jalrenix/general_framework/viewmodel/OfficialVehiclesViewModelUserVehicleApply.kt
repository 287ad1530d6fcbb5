/*
 * Submits a vehicle use request through the view model's repository and reports the outcome on two
 * of its observable fields. All fifteen arguments go to repository.userVehicleApply in the same
 * order, and executeResponse is given one block for success and one for failure.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun OfficialVehiclesViewModel.userVehicleApplyTask(
    getOffAddress: String,
    getOffLat: Double,
    getOffLon: Double,
    getOnAddress: String,
    getOnLat: Double,
    getOnLon: Double,
    passengerMobilePhone: String,
    passengerName: String,
    firstPassenger: Int,
    planGetOnTime: String,
    planUserDurationMin: Int,
    reason: String,
    ruleType: Int,
    vehicleType: Int,
    workflowType: Int,
) {
    val result = repository.userVehicleApply(
        getOffAddress,
        getOffLat,
        getOffLon,
        getOnAddress,
        getOnLat,
        getOnLon,
        passengerMobilePhone,
        passengerName,
        firstPassenger,
        planGetOnTime,
        planUserDurationMin,
        reason,
        ruleType,
        vehicleType,
        workflowType
    )
    result.executeResponse(
        {
            userVehicleApplySuccess.value = "success"
        },
        {
            // The error carries the result's own errorCode and errorMsg, while success posts only
            // a fixed string and no response data.
            userVehicleApplyError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        }
    )
}
