/*
 * Publishes a successful contact-info response's data to the view model.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult

internal class ContactInfoSuccessBlock(
    private val viewModel: SelectArriveViewModel,
    private val response: HttpResult<*>
) {
    suspend fun invoke()   {
        // The cast lets untyped data be stored, and throws ClassCastException if
        // mContactInfoSuccess is another type.
        with(viewModel) {
            (mContactInfoSuccess as MutableLiveData<Any?>).value = response.data
        }
    }
}
