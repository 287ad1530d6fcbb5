package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.viewModelScope
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.launch

fun SlideViewModel.checkToken() {
    // Tied to the ViewModel's lifetime; this coroutine is cancelled when the ViewModel is cleared.
    viewModelScope.launch {
        val result = repository.checkToken()
        executeResponse(result, {
            checkTokenSuccess.value = true
        },{
            checkTokenError.value = ResponseThrowable(result.errorCode, result.errorMsg)
        })
    }
}
