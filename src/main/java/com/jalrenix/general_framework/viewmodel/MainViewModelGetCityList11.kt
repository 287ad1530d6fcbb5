/*
 * Copies the data of an already received city list response into mCityListSuccess.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.CityBean

internal fun MainViewModel.showCityList(response: HttpResult<List<CityBean>>) {
    mCityListSuccess.value = response.data
}
