/*
 * Asks the repository to check the token, then passes the result to executeResponse with a success
 * action and an error action.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

class CheckTokenAction(private val model: SelectArriveViewModel){


    suspend fun run() {
        val result =  model.repository.checkToken()
        executeResponse(result, { CheckTokenSuccessAction(model).run() }, { CheckTokenErrorAction(model,result).run() })
    }


}
