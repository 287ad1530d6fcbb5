/*
 * Saves an emergency contact by passing its map to the shared Gemini Retrofit service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Global headers are added ahead of the map, and the receiver goes unused.
 */
internal suspend fun ApiService.saveEmergencyContact(hashMap: HashMap<String, Any>) = GeminiRetrofitClient.instance.service.saveEmergencyContact(Constants.globalHeaders, hashMap)
