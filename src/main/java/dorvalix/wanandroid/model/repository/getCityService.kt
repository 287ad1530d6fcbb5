package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The "2" is fixed here; the declared Any return forces callers to cast.
 */
suspend fun getCityService(cityId: Int): Any = GeminiRetrofitClient.instance.service.getCityService(
    Constants.globalHeaders,
    cityId, "2"
)
