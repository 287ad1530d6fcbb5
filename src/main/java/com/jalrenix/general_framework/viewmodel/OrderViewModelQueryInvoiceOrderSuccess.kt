/*
 * Publishes the data of a successful invoice-order result to queryInvoiceOrderSuccess, cast so any
 * payload type fits.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult

@Suppress("UNCHECKED_CAST")
internal suspend fun OrderViewModel.onQueryInvoiceOrderSuccess(dt: HttpResult<*>) {
    (queryInvoiceOrderSuccess as MutableLiveData<Any?>).value = dt.data
}
