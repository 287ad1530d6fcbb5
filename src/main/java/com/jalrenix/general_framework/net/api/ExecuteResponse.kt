/*
 * Turns an IBaseResponse into a call to either the success block or the error block. It offers two
 * entry points: a plain function and a receiver-style extension that forwards to it. Both run
 * inside coroutineScope, so any children the blocks launch finish before the call returns.
 */
package com.jalrenix.general_framework.net.api

import com.jalrenix.lib_base.base.IBaseResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs [success] with the data of a successful answer, else [error] with its code and message.
 */
suspend fun <T> executeResponse(
    result: IBaseResponse<T>?,
    success: suspend CoroutineScope.(T?) -> Unit,
    error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {}
) = coroutineScope {
    if (result != null && result.isSuccess()) {
        success(result.data())
    } else {
        // A null response also lands here, carrying ResponseThrowable.UNKNOWN and a null message.
        error(ResponseThrowable(result?.errorCode() ?: ResponseThrowable.UNKNOWN, result?.errorMsg()))
    }
}

/**
 * Without this JvmName, both functions would compile to the same JVM signature, (IBaseResponse,
 * Function2, Function2, Continuation), and clash.
 */
@JvmName("executeResponseOf")
suspend fun <T> IBaseResponse<T>?.executeResponse(
    success: suspend CoroutineScope.(T?) -> Unit,
    error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {}
) = executeResponse(this, success, error)
