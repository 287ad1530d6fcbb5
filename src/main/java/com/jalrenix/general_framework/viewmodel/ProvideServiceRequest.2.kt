package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

class ProvideServiceRequest(private val viewModel: SelectArriveViewModel,
                            private val administrativeArea: String,
                            private val orderType: Int,
                            private val pointType: Int,
                            private val lat: Double,
                            private val lng: Double) {
     /**
      * Coordinates are Doubles here but Strings in NewUserAddressRequest. Both are passed to the
      * repository unchanged.
      */
     suspend fun run() {
        val response = viewModel.repository.provideService(administrativeArea,orderType,pointType,lat,lng)
        executeResponse(response, { ProvideServiceSuccess(viewModel).run() }, {  ProvideServiceFailure(viewModel,response).run() })
    }
}
