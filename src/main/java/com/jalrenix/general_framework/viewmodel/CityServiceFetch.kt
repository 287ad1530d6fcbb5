/*
 * Loads services for cityId from repository, then gives executeResponse that response plus success
 * and error handlers.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

internal suspend fun MainViewModel.fetchCityService(cityId: Int) {
    val response = repository.getCityService(cityId)
    executeResponse(
        response,
        { cityServiceSuccess(response) },
        { cityServiceError(response) },
    )
}
