/*
 * Unwraps a flow of response envelopes into their payloads; only the upstream source runs on the
 * IO dispatcher, and the first unsuccessful response ends the flow with a ResponseThrowable.
 */
package com.jalrenix.lib_base.util

import com.jalrenix.lib_base.base.IBaseResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@ExperimentalCoroutinesApi
fun <T> Flow<IBaseResponse<T>>.applyTransform(): Flow<T?> {
    return this.flowOn(Dispatchers.IO).map {
        if (it.isSuccess()) {
            it.data()
        } else {
            throw ResponseThrowable(it.errorCode(), it.errorMsg())
        }
    }
}
