/*
 * Queries the AXB phone number for one orderSeq and reports it through the view model's success or
 * error LiveData.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

// 根据orderSeq查询AXB手机号
@Suppress("UNCHECKED_CAST")
internal suspend fun OrderViewModel.queryAXBPhoneRequest(orderSeq: String) {
    val response = repository.queryAXBPhone(orderSeq)
    // The cast lets the untyped response data be assigned, and LiveData's setValue must run on the
    // main thread.
    executeResponse(response, {
        (mQueryAXBPhoneSuccess as MutableLiveData<Any?>).value = response.data
    }, {
        mQueryAXBPhoneError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
