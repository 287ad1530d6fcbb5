/*
 * Checks the token through the repository and lets executeResponse run one of two lambdas that set
 * OrderViewModel's result values.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun OrderViewModel.checkTokenCoroutine(){
    val response = repository.checkToken()
    executeResponse(response, {
        checkTokenSuccess.value = true
    }, {
        checkTokenError.value = ResponseThrowable(response.errorCode,response.errorMsg)
    })
}
