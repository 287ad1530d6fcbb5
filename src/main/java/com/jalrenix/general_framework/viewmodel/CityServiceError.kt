/*
 * Turns a failed city-service response into a ResponseThrowable carrying its errorCode and
 * errorMsg, and sets it on mCityServiceError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.CityServiceBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun MainViewModel.cityServiceError(response: HttpResult<List<CityServiceBean>>) {
    mCityServiceError.value = ResponseThrowable(response.errorCode, response.errorMsg)
}
