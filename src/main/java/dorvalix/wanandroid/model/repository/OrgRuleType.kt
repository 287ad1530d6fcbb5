/*
 * Calls orgRuleType on the client service with only the global headers, since it takes no
 * arguments.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.orgRuleType() =
    GeminiRetrofitClient.instance.service.orgRuleType(Constants.globalHeaders)
