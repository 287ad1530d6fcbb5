/*
 * Requests a service for an administrative area, order type, point type and coordinates through
 * the repository, then routes the reply. The MainViewModel extension passes success to
 * deliverProvideService and writes failure to provideServiceError. The class does the same for a
 * SelectArriveViewModel by running ProvideServiceSuccess or ProvideServiceFailure.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 按行政区、订单类型、点位类型和坐标请求服务
 */
suspend fun MainViewModel.provideServiceRequest(
    administrativeArea: String,
    orderType: Int,
    pointType: Int,
    lat: Double,
    lng: Double
){
    val response = repository.provideService(
        administrativeArea,
        orderType,
        pointType,
        lat,
        lng
    )
    // On error, errorCode and errorMsg are wrapped in one ResponseThrowable so observers receive
    // both together.
    response.executeResponse(
        success = { deliverProvideService(response) },
        error = { provideServiceError.value = ResponseThrowable(response.errorCode, response.errorMsg) }
    )
}

/**
 * Holds the request arguments so run() can later perform the whole call as one suspend step.
 */
class ProvideServiceRequest(private val viewModel: SelectArriveViewModel,
                            private val administrativeArea: String,
                            private val orderType: Int,
                            private val pointType: Int,
                            private val lat: Double,
                            private val lng: Double) {
     suspend fun run() {
        val response = viewModel.repository.provideService(administrativeArea,orderType,pointType,lat,lng)
        // The failure handler gets the full response, but the success handler gets only the view
        // model.
        executeResponse(response, { ProvideServiceSuccess(viewModel).run() }, {  ProvideServiceFailure(viewModel,response).run() })
    }
}
