/*
 * Passes an area string, two integer types and a coordinate pair to provideService, after the
 * global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Argument order must match the service method's positional parameters, and swapping lat with lng
 * still compiles.
 */
internal suspend fun ApiService.provideService(
    administrativeArea: String, orderType: Int, pointType: Int, lat: Double, lng: Double
) = GeminiRetrofitClient.instance.service.provideService(
    Constants.globalHeaders, administrativeArea, orderType, pointType, lat, lng
)
