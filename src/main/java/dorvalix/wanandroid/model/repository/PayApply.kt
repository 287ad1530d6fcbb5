/*
 * Sends the payApply request map, prefixed by the global headers, through GeminiRetrofitClient's
 * shared service instance.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.payApply(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.payApply(Constants.globalHeaders, hashMap)
