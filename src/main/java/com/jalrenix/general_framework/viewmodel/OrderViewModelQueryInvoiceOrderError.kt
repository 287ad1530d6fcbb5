/*
 * Wraps a failed invoice-order result's code and message in a ResponseThrowable and posts it to
 * queryInvoiceOrderError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun OrderViewModel.onQueryInvoiceOrderError(dt: HttpResult<*>) {
    queryInvoiceOrderError.value = ResponseThrowable(dt.errorCode, dt.errorMsg)
}
