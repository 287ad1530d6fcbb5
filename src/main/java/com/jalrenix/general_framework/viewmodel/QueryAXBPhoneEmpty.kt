/*
 * A suspend extension on MainViewModel with an empty body that returns at once.
 */
package com.jalrenix.general_framework.viewmodel

suspend fun MainViewModel.queryAXBPhoneEmpty() {
}
