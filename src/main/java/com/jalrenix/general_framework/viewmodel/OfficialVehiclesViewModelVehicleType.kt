/*
 * Loads vehicle types for an area, planned pickup time and coordinates, then publishes either the
 * raw result data or a ResponseThrowable built from the result's error fields.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun OfficialVehiclesViewModel.vehicleTypeTask(
    administrativeArea: String,
    planGetOnTime: String,
    getOnLat: Double,
    getOnLon: Double
) {
    val result = repository.vehicleType(administrativeArea, planGetOnTime, getOnLat, getOnLon)
    result.executeResponse(
        {
            // The unchecked cast lets result.data be assigned whatever its type, and nothing
            // checks that type at runtime.
            @Suppress("UNCHECKED_CAST")
            (vehicleTypeSuccess as MutableLiveData<Any?>).value = result.data
        },
        {
            vehicleTypeError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        }
    )
}
