/*
 * Reports a failed home/company address response to the view model as an error value.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal class HomeCompanyAddressErrorBlock(
    private val viewModel: SelectArriveViewModel,
    private val response: HttpResult<*>

) {
    suspend fun invoke()   {
        with(viewModel) {
            // Only errorCode and errorMsg go into the ResponseThrowable that observers of
            // mHomeCompanyAddressError receive.
            mHomeCompanyAddressError.value=ResponseThrowable(response.errorCode,response.errorMsg)
        }

    }
}
