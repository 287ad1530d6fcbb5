/*
 * Asks the repository for a fare estimate from distance, duration, service type and planned
 * boarding time, then publishes the response data or a ResponseThrowable on the view model's
 * estimated-price fields.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/*** 根据距离和时长计算预估费用*/
internal class EstimatedPriceAppTask(private val viewModel: SelectArriveViewModel, private val distance: Int, private val duration: Int, private val serviceType: Int, private val planGetOnTime: String) {
    suspend fun run() {
        val response = viewModel.repository.estimatedPriceApp(distance, duration, serviceType, planGetOnTime)
        // EstimatedPriceAppV3Task writes to these same two fields, so an observer cannot tell
        // which request produced a value.
        response.executeResponse({ viewModel.mEstimatedPriceSuccess.value = response.data }) {
            viewModel.mEstimatedPriceError.value = ResponseThrowable(response.errorCode, response.errorMsg)
        }
    }
}
