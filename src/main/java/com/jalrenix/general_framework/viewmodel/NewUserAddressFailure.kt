/*
 * Turns a failed new-user-address HttpResult into a ResponseThrowable with its error code and
 * message, set on newUserAddressError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class NewUserAddressFailure(private val viewModel: SelectArriveViewModel, private val response: HttpResult<*>) {
     suspend fun run() {
        viewModel.newUserAddressError.value = ResponseThrowable(response.errorCode,response.errorMsg)
    }
}
