/*
 * Asks the view model's repository for a reverse-geocoding result at lat and lng with the given
 * type, then runs ReverseGeocodingSuccess or ReverseGeocodingError, as executeResponse decides,
 * passing each the view model and the result.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

internal class ReverseGeocodingTask(private val viewModel: MainViewModel, private val lat: Double, private val lng: Double, private val type: Int
) {
    suspend fun run()  {
            val result = viewModel.repository.reverseGeocoding(lat, lng, type)
            result.executeResponse(
                    { ReverseGeocodingSuccess(viewModel, result).run() },
                    { ReverseGeocodingError(viewModel, result).run() }
            )
    }
}
