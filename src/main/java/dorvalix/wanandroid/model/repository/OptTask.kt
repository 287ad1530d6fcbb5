/*
 * Passes the caller's map unchanged, after the global headers, to the client service's optTask
 * call.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.optTask(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.optTask(Constants.globalHeaders, hashMap)
