/*
 * Empty suspend extension on OfficialVehiclesViewModel; calling it has no effect.
 */
package com.jalrenix.general_framework.viewmodel

internal suspend fun OfficialVehiclesViewModel.workflowToReadSuccess() {
}
