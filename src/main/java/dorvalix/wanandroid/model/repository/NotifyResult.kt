/*
 * Forwards orderSeq with the global headers to the shared client service's notifyResult, returning
 * its result.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.notifyResult(orderSeq: String) =
    GeminiRetrofitClient.instance.service.notifyResult(Constants.globalHeaders, orderSeq)
