package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult

/**
 * Takes an already executed response; only its data list is published.
 */
internal suspend fun OrderViewModel.getOrderListSuccess(response: HttpResult<List<String>>){
    // OnSuccess
    mOrderListSuccess.value = response.data
}
