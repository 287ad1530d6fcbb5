package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.viewModelScope
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.launch

fun CouponViewModel.getCurrentOrder(orderSeq: String) = viewModelScope.launch {
    val response = repository.getCurrentOrder(orderSeq)
    // viewModelScope runs on the main dispatcher, so assigning LiveData value directly needs no
    // postValue.
    executeResponse(response, { mCurrentOrderSuccess.value = response.data }, {
        mCurrentOrderError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
