/*
 * Each Long emitted to this RxJava Consumer is ignored; it only starts the view model's driver GPS
 * lambda for the stored order sequence and index through launchGo.
 */
package com.jalrenix.general_framework.viewmodel

import io.reactivex.functions.Consumer

class DriverGpsConsumer(private val viewModel: OfficialVehiclesViewModel, private val orderSeq: String, private val index: Int) : Consumer<Long> {
    override fun accept(l: Long) {
        // Failures go to driverGpsErrorLambda, and driverGpsFinalLambda is passed as the final
        // block.
        viewModel.launchGo({ viewModel.driverGpsLambda(orderSeq, index) }, { viewModel.driverGpsErrorLambda(it) }, { viewModel.driverGpsFinalLambda() }, false)
    }
}
