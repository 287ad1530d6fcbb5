/*
 * Sends a reverse-geocoding request through the shared Gemini Retrofit service with the global
 * headers added.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The map is passed on unchanged, and the receiver goes unused.
 */
internal suspend fun ApiService.reverseGeocoding(hashMap: HashMap<String, Any>) = GeminiRetrofitClient.instance.service.reverseGeocoding(Constants.globalHeaders, hashMap)
