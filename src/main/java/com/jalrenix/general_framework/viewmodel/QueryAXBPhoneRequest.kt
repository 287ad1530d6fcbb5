/*
 * Queries the AXB privacy number for an order and publishes the outcome to one of four
 * success/error LiveData pairs chosen by mode. Success data goes through a MutableLiveData cast,
 * and failures become a ResponseThrowable.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 查询AXB隐私号码
 */
suspend fun MainViewModel.queryAXBPhoneRequest(orderSeq: String, mode: Int) {
    // Only orderSeq reaches the repository, and mode only picks the output channel.
    val response = repository.queryAXBPhone(orderSeq)
    response.executeResponse(
        success = {
            // mode 决定结果写入哪一组 LiveData
            when(mode) {
                // A mode outside 0 to 3 matches no branch, so mode 4, for example, updates
                // nothing.
                0 -> (mQueryAXBPhoneSuccess as MutableLiveData).value = response.data
                1 -> (mQueryAXBPhoneSuccess1 as MutableLiveData).value = response.data
                2 -> (mQueryAXBPhoneSuccess2 as MutableLiveData).value = response.data
                3 -> (mQueryAXBPhoneSuccess3 as MutableLiveData).value = response.data
            }
        },
        error = {
            when(mode) {
                // The error side mirrors the success mapping, so mode 2 fills
                // mQueryAXBPhoneError2.
                0 -> mQueryAXBPhoneError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                1 -> mQueryAXBPhoneError1.value = ResponseThrowable(response.errorCode, response.errorMsg)
                2 -> mQueryAXBPhoneError2.value = ResponseThrowable(response.errorCode, response.errorMsg)
                3 -> mQueryAXBPhoneError3.value = ResponseThrowable(response.errorCode, response.errorMsg)
            }
        })
}
