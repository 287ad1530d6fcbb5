/*
 * Suspend extension on OfficialVehiclesViewModel; its empty body means calling it changes nothing.
 */
package com.jalrenix.general_framework.viewmodel

internal suspend fun OfficialVehiclesViewModel.workflowToReadFailure() {
}
