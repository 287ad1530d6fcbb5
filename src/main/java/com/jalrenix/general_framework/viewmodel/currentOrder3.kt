/*
 * Declares a suspending extension on OfficialVehiclesViewModel with an empty body, so calling it
 * has no effect.
 */
package com.jalrenix.general_framework.viewmodel

internal suspend fun OfficialVehiclesViewModel.currentOrder3() {
}
