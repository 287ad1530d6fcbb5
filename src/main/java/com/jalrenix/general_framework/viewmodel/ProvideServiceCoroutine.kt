/*
 * Sends an area, order type, point type and coordinates to the repository's provideService call,
 * then posts the outcome to one of two LiveData fields on the view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

class ProvideServiceCoroutine(
    private val viewModel: OfficialVehiclesViewModel,
    private val administrativeArea: String,
    private val orderType: Int,
    private val pointType: Int,
    private val lat: Double,
    private val lng: Double
) {
    suspend operator fun invoke() {
        val response = viewModel.repository.provideService(administrativeArea, orderType, pointType, lat, lng)
        response
            .executeResponse(
                {
                    // Only a fixed marker string is posted and the response data is dropped, so
                    // observers learn just that the success block ran.
                    viewModel.provideServiceSuccess.value = "success"
                },
                {
                    // The error code and message travel together in one ResponseThrowable.
                    viewModel.provideServiceError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                }
            )
    }
}
