/*
 * Private suspending MainViewModel extension whose empty body returns at once with no effect.
 */
package com.jalrenix.general_framework.viewmodel

private suspend fun MainViewModel.userInfoEmpty() {
}
