/*
 * Puts the response's data into provideServiceSuccess; the response's other fields are not kept.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult

internal suspend fun MainViewModel.deliverProvideService(response: HttpResult<Void>){
    provideServiceSuccess.value = (response.data)
}
