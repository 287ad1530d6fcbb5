/*
 * Publishes a failed HttpResult to mqueryAdPageError as a ResponseThrowable built from its
 * errorCode and errorMsg.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun MainViewModel.queryAdPageError(it: HttpResult<*>) {
    mqueryAdPageError.value = ResponseThrowable(it.errorCode, it.errorMsg)
}
