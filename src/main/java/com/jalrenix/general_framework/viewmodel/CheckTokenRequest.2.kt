package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

suspend fun MainViewModel.checkTokenRequest() {
    val response = repository.checkToken()
    // The failure handler gets the same response object, so it can read that response's error
    // fields.
    response.executeResponse(
        { checkTokenSuccess() }, { checkTokenFailure(response) }
    )
}
