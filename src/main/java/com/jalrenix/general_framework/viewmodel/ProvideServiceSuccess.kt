/*
 * Marks a completed provide-service call by setting provideServiceSuccess to "success".
 */
package com.jalrenix.general_framework.viewmodel

class ProvideServiceSuccess(private val viewModel: SelectArriveViewModel) {
     suspend fun run() {
        viewModel.provideServiceSuccess.value = "success"
    }
}
