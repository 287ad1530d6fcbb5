/*
 * Forwards the caller's map straight to driverPathPlan on the shared Retrofit service with the
 * global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

/**
 * Suspends until the call returns, and any exception it throws reaches the caller.
 */
suspend fun ApiService.driverPathPlan(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.driverPathPlan(
        Constants.globalHeaders,
        hashMap
    )
