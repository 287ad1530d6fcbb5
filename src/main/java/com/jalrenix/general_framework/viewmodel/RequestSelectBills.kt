/*
 * Suspends while bills for an order sequence are fetched, then publishes the data or an error.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

suspend fun CouponViewModel.requestSelectBills(orderSeq: String){
    // Only the order sequence is passed to the repository.
    val response = repository.selectBills(orderSeq)
    response.executeResponse({
        /** 这里可以放一些逻辑，请求得到数据后在进行一些操作
         *  然后在将数据回调出去。
         */
        billsSuccess.value = response.data
    },{
        billsError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    })
}
