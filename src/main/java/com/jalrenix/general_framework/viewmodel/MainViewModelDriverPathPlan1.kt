/*
 * On each emitted tick, this requests a driver route plan for the stored GPS time and order
 * sequence. It then posts either the plan, paired with the captured running order and index, or
 * the error to the view model's success or error field.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.DriverPathPlanAndOrderBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.net.api.executeResponse
import io.reactivex.functions.Consumer

/**
 * 司机路线规划定时回调
 */
internal class MainViewModelDriverPathPlan1(private val viewModel: MainViewModel,
                                            private val driverGpsTime: String,
                                            private val psOrderSeq: String,
                                            private val runningOrderBean: RunningOrderBean,
                                            private val index: Int) : Consumer<Long> {
    /**
     * The tick value is unused, so each call repeats the request with the same constructor values.
     */
    override fun accept(t: Long?) {
        viewModel.launchGo({
            val result = viewModel.repository.driverPathPlan(driverGpsTime, psOrderSeq)
            result.executeResponse({ viewModel.mDriverPathPlanSuccess.value = DriverPathPlanAndOrderBean(it, runningOrderBean, index) },
                { viewModel.mDriverPathPlanError.value = it })
        }, {
            // Request failures go to mDriverPathPlanError; the completion block does nothing.
            viewModel.mDriverPathPlanError.value = it
        }, {
        }, false)
    }
}
