/*
 * Sends a coupon request through the shared Gemini Retrofit service with the global headers added.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The map is forwarded unchanged, and the ApiService receiver goes unused.
 */
internal suspend fun ApiService.sendCoupon(hashMap: HashMap<String, Any>) = GeminiRetrofitClient.instance.service.sendCoupon(Constants.globalHeaders, hashMap)
