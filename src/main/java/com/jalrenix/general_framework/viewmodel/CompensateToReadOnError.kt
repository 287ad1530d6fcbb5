/*
 * Suspending MainViewModel extension taking a ResponseThrowable; its empty body leaves the
 * throwable unread.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun MainViewModel.compensateToReadOnError(throwable: ResponseThrowable) {
}
