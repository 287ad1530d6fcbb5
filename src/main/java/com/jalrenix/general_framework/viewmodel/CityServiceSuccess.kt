/*
 * Copies the data of a successful city-service response, as received, into mCityServiceSuccess.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.CityServiceBean
import com.jalrenix.general_framework.bean.HttpResult

internal suspend fun MainViewModel.cityServiceSuccess(response: HttpResult<List<CityServiceBean>>) {
    mCityServiceSuccess.value = response.data
}
