/*
 * Signals new-user address success by setting newUserAddressSuccess to the fixed string "success".
 */
package com.jalrenix.general_framework.viewmodel

internal class NewUserAddressSuccessBlock(
    private val viewModel: SelectArriveViewModel
) {
    suspend fun invoke()   {
        with(viewModel){
            newUserAddressSuccess.value="success"
        }
    }
}
