/*
 * Reports a failed contact-info response to the view model as an error value.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal class ContactInfoErrorBlock(
    private val viewModel: SelectArriveViewModel,
    private val response: HttpResult<*>

) {
    suspend fun invoke()   {
        with(viewModel) {
            // Only errorCode and errorMsg are copied into the ResponseThrowable; observers of
            // mContactInfoError receive it.
            mContactInfoError.value=ResponseThrowable(response.errorCode,response.errorMsg)
        }

    }
}
