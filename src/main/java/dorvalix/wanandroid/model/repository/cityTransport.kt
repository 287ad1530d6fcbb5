/*
 * Calls cityTransport on the shared Retrofit service as a suspend call, so it must run inside a
 * coroutine.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.SpUtil
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Sends the global headers, the city id, the saved administrativeArea string (empty if none is
 * stored) and a fixed 2.
 */
suspend fun ApiService.cityTransport(cityId: Int) = GeminiRetrofitClient.instance.service.cityTransport(
    Constants.globalHeaders,
    cityId,
    SpUtil.getString("administrativeArea", ""),
    2
)
