package com.jalrenix.general_framework.viewmodel

import kotlinx.coroutines.CoroutineScope

// Intentionally empty.
private suspend fun CoroutineScope.idleCompensate() {
}
