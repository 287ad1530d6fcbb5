/*
 * Requests the AXB phone for an order, then passes the response to executeResponse with a success
 * branch and an error branch.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

suspend fun OfficialVehiclesViewModel.queryAXBPhoneTask(orderSeq: String) {
    var response=repository.queryAXBPhone(orderSeq)
    executeResponse(response, {
        // The trailing () invokes the newly built handler at once.
        QueryAxbPhoneSuccessHandler(this@queryAXBPhoneTask, response)()
    }, {
        QueryAxbPhoneErrorHandler(this@queryAXBPhoneTask, response)()
    })
}
