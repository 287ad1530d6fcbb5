package com.jalrenix.general_framework.viewmodel

/**
 * Holds no view model, so run() changes no LiveData.
 */
class ProvideServiceEmpty() {
     suspend fun run() {
    }
}
