/*
 * Calls queryAXBPhone for one orderSeq string, sending the global headers first through the shared
 * client.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryAXBPhone(orderSeq: String) =
    GeminiRetrofitClient.instance.service.queryAXBPhone(Constants.globalHeaders, orderSeq)
