/*
 * Reports a failed last-address query: the HttpResult's error code and message become a
 * ResponseThrowable set on mQueryLastAddressError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class QueryLastAddressFailure(private val viewModel: SelectArriveViewModel,private val response: HttpResult<*>) {
     suspend fun run() {
        viewModel.mQueryLastAddressError.value = ResponseThrowable(response.errorCode,response.errorMsg)
    }
}
