/*
 * Resubmits a vehicle application for an existing flow instance, passing trip, passenger and rule
 * details through the repository, then publishes the outcome on the view model's observable
 * success or error field.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun OfficialVehiclesViewModel.repeatVehicleApplyTask(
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
    flowInstanceId:String
) {
    val result = repository.repeatVehicleApply(getOffAddress,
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
        workflowType,flowInstanceId)
    executeResponse(result, {
        // Success is signalled by a fixed string, not by any data from the response.
        userVehicleApplySuccess.value = "success"
    }, {
        // The failure is wrapped with the result's own error code and message, so observers of the
        // error field receive exactly those values.
        userVehicleApplyError.value = ResponseThrowable(result.errorCode, result.errorMsg)
    })

}
