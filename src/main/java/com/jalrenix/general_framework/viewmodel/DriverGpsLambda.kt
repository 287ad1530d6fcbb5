/*
 * Fetches an order's driving route, then sets mDriverGpsSuccess with the data and index, or
 * mDriverGpsError with the failure.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.GetTabPositionBean
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * @Description:    驾驶轨迹
 */
internal suspend fun OfficialVehiclesViewModel.driverGpsLambda(orderSeq: String, index: Int) {
    val response = repository.drivingRoute(orderSeq)
    executeResponse(response, {
        // Keeps index beside the route data, so an observer gets both in one value.
        mDriverGpsSuccess.value = GetTabPositionBean(response.data, index)
    }, {
        // Builds a ResponseThrowable from the response's own errorCode and errorMsg, so the error
        // keeps the same type that driverGpsErrorLambda takes.
        mDriverGpsError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
