package com.jalrenix.general_framework.viewmodel

/**
 * A top-level function, not a MainViewModel extension, that does nothing.
 */
suspend fun provideServiceEmpty() {}
