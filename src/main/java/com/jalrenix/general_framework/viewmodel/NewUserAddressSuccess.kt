/*
 * Holds the SelectArriveViewModel for the new-user-address success step.
 */
package com.jalrenix.general_framework.viewmodel

class NewUserAddressSuccess(private val viewModel: SelectArriveViewModel) {
     suspend fun run() {

    }
}
