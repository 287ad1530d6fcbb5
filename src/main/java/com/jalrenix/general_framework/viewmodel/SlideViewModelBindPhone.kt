package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.coroutineScope

suspend fun SlideViewModel.bindPhoneTask(phoneNumber: String, codeNumber: String) {
    coroutineScope {
        val result = repository.bindPhone(phoneNumber, codeNumber)
        // Cast to MutableLiveData<Any?> lets result.data of any type be assigned; value is set on
        // the main thread the caller runs on.
        executeResponse(result, {
            (bindPhoneSuccess as MutableLiveData<Any?>).value = result.data
        }, {
            bindPhoneError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        })
    }
}
