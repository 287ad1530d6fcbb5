package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.base.IBaseResponse

/**
 * Fetches the address for lat and lng, then executeResponse decides which of the two handlers
 * receives the response.
 */
internal class ReverseGeocodingTask(private val viewModel: MainViewModel, private val lat: Double, private val lng: Double, private val type: Int
) {
    suspend fun run()  {
            val result = viewModel.repository.reverseGeocoding(lat, lng, type)
            (result as IBaseResponse).executeResponse(
                    { ReverseGeocodingSuccess(viewModel, result).run() },
                    { ReverseGeocodingError(viewModel, result).run() }
            )
    }
}
