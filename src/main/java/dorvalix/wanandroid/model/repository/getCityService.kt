package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The "2" is fixed here.
 */
suspend fun ApiService.getCityService(cityId: Int) = GeminiRetrofitClient.instance.service.getCityService(
    Constants.globalHeaders,
    cityId, "2"
)
