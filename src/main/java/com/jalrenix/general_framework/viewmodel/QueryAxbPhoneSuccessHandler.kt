/*
 * When invoked, posts the data of a held response to the view model's mQueryAXBPhoneSuccess1
 * LiveData.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult

class QueryAxbPhoneSuccessHandler(
    private val viewModel: OfficialVehiclesViewModel,
    private val response: HttpResult<*>
) {
    operator fun invoke() {
        // The cast lets response.data be set whatever the field's declared element type, since
        // HttpResult<*> types it only as Any?.
        @Suppress("UNCHECKED_CAST")
        (viewModel.mQueryAXBPhoneSuccess1 as MutableLiveData<Any?>).value = response.data
    }
}
