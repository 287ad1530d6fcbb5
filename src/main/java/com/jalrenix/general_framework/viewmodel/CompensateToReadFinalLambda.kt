/*
 * Final compensate-to-read hook on the view model; its body is empty.
 */
package com.jalrenix.general_framework.viewmodel

internal suspend fun OfficialVehiclesViewModel.compensateToReadFinalLambda() {}
