/*
 * Loads the city list for serviceType from repository, then passes it with success and error
 * handlers to executeResponse.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

/**
 * 查询城市列表
 */
internal suspend fun MainViewModel.fetchCityList(serviceType: Int) {
    val response = repository.getCityList(serviceType)
    executeResponse(response, { cityListSuccess(response) }, { cityListError(response) })
}
