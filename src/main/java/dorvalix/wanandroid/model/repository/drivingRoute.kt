/*
 * Calls drivingRoute on the shared Retrofit service with the global headers and the order sequence
 * string, suspending until done.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.drivingRoute(orderSeq: String) =
    GeminiRetrofitClient.instance.service.drivingRoute(Constants.globalHeaders, orderSeq)
