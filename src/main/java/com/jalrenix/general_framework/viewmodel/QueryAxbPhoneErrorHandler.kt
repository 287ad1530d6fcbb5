/*
 * When invoked, posts the error code and message of a held response to the view model's
 * mQueryAXBPhoneError1 LiveData.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class QueryAxbPhoneErrorHandler(
    private val viewModel: OfficialVehiclesViewModel,
    private val response: HttpResult<*>
) {
    operator fun invoke() {
        viewModel.mQueryAXBPhoneError1.value =
            ResponseThrowable(response.errorCode, response.errorMsg)
    }
}
