/*
 * Sets a successful last-address query's data on mQueryLastAddressSuccess.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult

class QueryLastAddressSuccess(private val viewModel: SelectArriveViewModel,
                              private val response: HttpResult<*>
) {
     /**
      * The cast lets the untyped payload be assigned; a field that is not a MutableLiveData throws
      * ClassCastException.
      */
     suspend fun run() {
        (viewModel.mQueryLastAddressSuccess as MutableLiveData<Any?>).value = response.data
    }
}
