/*
 * Sends a welcome-page query through the shared Gemini Retrofit service with the global headers
 * added.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The receiver goes unused, and the map is passed on unchanged.
 */
internal suspend fun ApiService.queryWelcomePage(hashMap: HashMap<String, Any>) = GeminiRetrofitClient.instance.service.queryWelcomePage(Constants.globalHeaders, hashMap)
