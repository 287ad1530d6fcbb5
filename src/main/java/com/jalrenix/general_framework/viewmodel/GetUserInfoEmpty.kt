package com.jalrenix.general_framework.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Block that does nothing.
 */
internal class GetUserInfoEmpty {

    /**
     * Ignores the scope and returns at once, sending no request.
     */
    suspend fun run(scope: CoroutineScope) = Unit
}
