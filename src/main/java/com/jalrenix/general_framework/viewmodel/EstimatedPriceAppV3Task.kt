/*
 * Asks the repository for a fare estimate from boarding and drop-off addresses and coordinates,
 * route roads and order settings. Every constructor value except the view model goes straight to
 * estimatedPriceAppV3, and the outcome lands on the same success and error fields that
 * EstimatedPriceAppTask uses.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.LineRoadBean
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/*** 根据起点和终点经纬度计算预估费用*/
internal class EstimatedPriceAppV3Task(private val viewModel: SelectArriveViewModel, private val administrativeArea: String, private val canalAppKey: String, private val offAddress: String, private val offLat: Double, private val offLon: Double, private val onAddress: String, private val onLat: Double, private val onLon: Double, private val orderType: Int, private val planGetOnTime: String, private val pointType: Int, private val roads: List<LineRoadBean>, private val serviceType: Int) {
    suspend fun run() {
        // The arguments are positional and several share a type, such as the four Double
        // coordinates, so a swapped order would still compile.
        val response = viewModel.repository.estimatedPriceAppV3(administrativeArea, canalAppKey, offAddress, offLat, offLon, onAddress, onLat, onLon, orderType, planGetOnTime, pointType, roads, serviceType)
        response.executeResponse({ viewModel.mEstimatedPriceSuccess.value = response.data }) {
            viewModel.mEstimatedPriceError.value = ResponseThrowable(response.errorCode, response.errorMsg)
        }
    }
}
