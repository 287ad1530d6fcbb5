package com.jalrenix.general_framework.viewmodel

/**
 * Holds no state and has no effect, so execute can be called any number of times.
 */
class BlackTheDriverEmpty {
    suspend fun execute() {
        // Intentionally does nothing.
    }
}
