/*
 * Hands the caller's map to queryAdPage after the global headers, and returns whatever that
 * service method declares.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryAdPage(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.queryAdPage(Constants.globalHeaders, hashMap)
