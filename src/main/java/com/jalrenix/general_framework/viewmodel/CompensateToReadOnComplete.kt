/*
 * Suspending MainViewModel extension whose body is empty, so calls change no state.
 */
package com.jalrenix.general_framework.viewmodel

suspend fun MainViewModel.compensateToReadOnComplete() {
}
