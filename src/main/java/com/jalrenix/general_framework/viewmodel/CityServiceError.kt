package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * Keeps errorCode and errorMsg from the same response together in one object.
 */
internal suspend fun MainViewModel.cityServiceError(response: HttpResult<List<CityServiceInfo>>) {
    mCityServiceError.value = ResponseThrowable(response.errorCode, response.errorMsg)
}
