/*
 * Calls queryBuyCouponInfo for an integer groupId, with the global headers supplied first by the
 * shared client.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryBuyCouponInfo(groupId: Int) =
    GeminiRetrofitClient.instance.service.queryBuyCouponInfo(Constants.globalHeaders, groupId)
