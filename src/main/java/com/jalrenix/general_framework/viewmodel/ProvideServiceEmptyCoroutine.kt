/*
 * A suspend invoke that does nothing and returns at once.
 */
package com.jalrenix.general_framework.viewmodel

class ProvideServiceEmptyCoroutine() {
    suspend operator fun invoke() {
    }
}
