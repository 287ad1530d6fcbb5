/*
 * Receives a ResponseThrowable for compensate-to-read errors; the empty body changes no state.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun OfficialVehiclesViewModel.compensateToReadErrorLambda(it: ResponseThrowable) {

}
