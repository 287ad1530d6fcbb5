package com.jalrenix.general_framework.viewmodel

// Intentionally does nothing.
suspend fun OrderViewModel.getUserInfoEmpty() {
}
