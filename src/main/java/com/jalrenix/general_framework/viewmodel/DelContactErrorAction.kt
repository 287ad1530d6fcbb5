/*
 * Wraps the failed response's errorCode and errorMsg in a ResponseThrowable and assigns it to
 * mDelContactError on the view model.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

class DelContactErrorAction (private val model: SelectArriveViewModel ,private val response: HttpResult<*>){
    suspend fun run() {
        model.mDelContactError.value= ResponseThrowable(response.errorCode,response.errorMsg)
    }

}
