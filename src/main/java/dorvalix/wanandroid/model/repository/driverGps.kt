/*
 * Calls driverGps on the shared Retrofit service with the global headers and the order sequence
 * string, passed unchanged.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.driverGps(orderSeq: String) = GeminiRetrofitClient.instance.service.driverGps(
    Constants.globalHeaders,
    orderSeq
)
