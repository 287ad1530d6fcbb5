/*
 * Publishes a successful home/company address response's data to the view model.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult

internal class HomeCompanyAddressSuccessBlock(
    private val viewModel: SelectArriveViewModel,
    private val response: HttpResult<*>
) {
    suspend fun invoke()   {
        // The cast stores untyped data, and throws ClassCastException if
        // mHomeCompanyAddressSuccess is another type.
        with(viewModel) {
            (mHomeCompanyAddressSuccess as MutableLiveData<Any?>).value = response.data
        }
    }
}
