package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult

internal fun MainViewModel.showCityList(response: HttpResult<*>) {
    // The response status is not checked here; pass only successful responses.
    mCityListSuccess.value = response.data
}
