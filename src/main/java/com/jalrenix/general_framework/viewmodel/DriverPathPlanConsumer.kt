/*
 * Each Long emitted to this Consumer is ignored; it starts a driver path plan request for the
 * stored GPS time and order sequence through launchGo, and the outcome is written to the view
 * model's success or error value.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.DriverPathPlanAndOrderBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

import io.reactivex.functions.Consumer

class DriverPathPlanConsumer(
        private val viewModel: OfficialVehiclesViewModel,
        private val driverGpsTime: String,
        private val psOrderSeq: String,
        private val runningOrderBean: RunningOrderBean,
        private val index: Int
) : Consumer<Long> {
    override fun accept(l: Long) {
        viewModel.launchGo({
            val result = viewModel.repository.driverPathPlan(driverGpsTime, psOrderSeq)
            // executeResponse picks the branch; success bundles result.data with runningOrderBean
            // and index so observers can match the plan to its order, and failure keeps the
            // server's code and message.
            executeResponse(result, {
                viewModel.mDriverPathPlanSuccess.value = DriverPathPlanAndOrderBean(result.data, runningOrderBean, index)
            }, {
                viewModel.mDriverPathPlanError.value = ResponseThrowable(result.errorCode, result.errorMsg)
            })
        }, {
            // An exception thrown by the block lands here and is reported with the fixed code 101
            // and its message, while the final block does nothing.
            viewModel.mDriverPathPlanError.value = ResponseThrowable(101, it.errorMsg.toString())
        }, {}, false)
    }
}
