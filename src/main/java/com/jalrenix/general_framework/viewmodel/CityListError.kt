/*
 * Wraps a failed city-list response's errorCode and errorMsg in a ResponseThrowable and sets it on
 * mCityListError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.CityBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun MainViewModel.cityListError(response: HttpResult<List<CityBean>>) {
    mCityListError.value =ResponseThrowable(response.errorCode, response.errorMsg)
}
