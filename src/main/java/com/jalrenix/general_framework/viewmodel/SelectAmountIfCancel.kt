package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

/**
 * Suspending extension, so callers must run it inside a coroutine.
 */
suspend fun MainViewModel.selectAmountIfCancel(orderSeq: String, mode: Int) {
    val result = repository.selectAmountIfCancel(orderSeq)
    result.executeResponse({ }, { })
}
