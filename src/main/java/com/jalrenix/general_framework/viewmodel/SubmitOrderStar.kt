package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.viewModelScope
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.launch

fun CouponViewModel.submitOrderStar(star:Int, orderSeq:String,choseIds:List<*>) {
    // The request is cancelled if this ViewModel is cleared before it completes.
    viewModelScope.launch {
        val result = repository.submitOrderStar(star,orderSeq,choseIds)
        executeResponse(result, {
            mSubmitOrderStarSuccess.value = "success"
        },{
            // The error reuses the result's own code and message.
            mSubmitOrderStarError.value = ResponseThrowable(result.errorCode,result.errorMsg)
        })
    }
}
