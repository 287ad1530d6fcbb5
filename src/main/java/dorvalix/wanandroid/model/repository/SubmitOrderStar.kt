/*
 * Adds a suspend ApiService extension that sends an order-star submission through the shared
 * GeminiRetrofitClient service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import java.util.HashMap
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The caller's map is forwarded unchanged, after Constants.globalHeaders.
 */
suspend fun ApiService.submitOrderStar(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.submitOrderStar(
        Constants.globalHeaders,
        hashMap
    )
