/*
 * cityServiceNoop is a suspend extension on MainViewModel with an empty body.
 */
package com.jalrenix.general_framework.viewmodel

internal suspend fun MainViewModel.cityServiceNoop() {
}
