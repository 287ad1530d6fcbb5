/*
 * Sends the six address fields through the view model's repository, then hands the response to
 * executeResponse with a success block and a failure block.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

class NewUserAddressRequest(private val viewModel: SelectArriveViewModel,
                            private val address: String,
                            private val addressTitle: String,
                            private val administrativeArea: String,
                            private val lat: String,
                            private val lng: String,
                            private val type : String) {
     suspend fun run() {
        // The failure block is built with this same response, so its error code and message reach
        // newUserAddressError.
        val response = viewModel.repository.newUserAddress(address,addressTitle,administrativeArea,lat,lng,type)
        executeResponse(response, { NewUserAddressSuccessBlock(viewModel).invoke() }, { NewUserAddressFailure(viewModel,response).run() })
    }
}
