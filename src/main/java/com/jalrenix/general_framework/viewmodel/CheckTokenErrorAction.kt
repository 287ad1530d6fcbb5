/*
 * Wraps the failed response's errorCode and errorMsg in a ResponseThrowable and assigns it to
 * checkTokenError on the view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class CheckTokenErrorAction (private val model: SelectArriveViewModel,private val response: HttpResult<*>){

    suspend fun run() {
        model.checkTokenError.value= ResponseThrowable(response.errorCode,response.errorMsg)
    }

}
