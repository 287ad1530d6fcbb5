/*
 * Sends an order's star rating with the chosen ids through the repository, then publishes the
 * outcome to the view model's success or error field.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.coroutineScope

suspend fun CouponViewModel.submitOrderStarTask(star:Int, orderSeq:String,choseIds:MutableList<Int>) {
    coroutineScope {
        val result = repository.submitOrderStar(star,orderSeq,choseIds)
        executeResponse(result, {
            mSubmitOrderStarSuccess.value = "success"
        },{
            // The failure branch wraps the response's own error code and message.
            mSubmitOrderStarError.value = ResponseThrowable(result.errorCode,result.errorMsg)
        })
    }
}
