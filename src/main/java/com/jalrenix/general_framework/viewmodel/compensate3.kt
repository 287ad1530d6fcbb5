/*
 * Declares a suspending extension on OfficialVehiclesViewModel whose body is empty, so calling it
 * has no effect.
 */
package com.jalrenix.general_framework.viewmodel

internal suspend fun OfficialVehiclesViewModel.compensate3() {
}
