/*
 * Wraps the failed city transport response's errorCode and errorMsg in a ResponseThrowable and
 * assigns it to cityTransportError on the view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class CityTransportErrorAction constructor(private val model: SelectArriveViewModel,private val response: HttpResult<*>){

    suspend fun run() {
        model.cityTransportError.value= ResponseThrowable(response.errorCode,response.errorMsg)
    }

}
