/*
 * Stores the data of a successful city-list response, as received, in mCityListSuccess;
 * cityListNoop has an empty body.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.CityBean
import com.jalrenix.general_framework.bean.HttpResult

internal suspend fun MainViewModel.cityListSuccess(response: HttpResult<List<CityBean>>) {
    mCityListSuccess.value =response.data
}

internal suspend fun MainViewModel.cityListNoop() {
}
