/*
 * Sets deleteContactSuccess to the fixed string "success" to signal the outcome.
 */
package com.jalrenix.general_framework.viewmodel

suspend fun MainViewModel.onDeleteContactSuccess() {
    deleteContactSuccess.value = "success"
}
