/*
 * Cancels an order by its orderSeq through the repository and hands the response to the view
 * model's cancel callbacks.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

/**
 * @Description:    取消订单
 */
internal suspend fun OfficialVehiclesViewModel.cancelOrderLambda(orderSeq: String) {
    val response = repository.cancelOrder(orderSeq)
    // One lambda calls onCancelOrderSuccess; the other passes the whole response to
    // onCancelOrderError.
    executeResponse(response, { onCancelOrderSuccess() }, { onCancelOrderError(response) })
}
