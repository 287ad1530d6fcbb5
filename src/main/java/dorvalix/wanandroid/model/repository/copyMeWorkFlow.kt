/*
 * Calls copyMeWorkFlow on the shared Retrofit service with the global headers and the task id as a
 * decimal string.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * For example, 42 is sent as "42".
 */
suspend fun ApiService.copyMeWorkFlow(latestTaskId: Int) = GeminiRetrofitClient.instance.service
    .copyMeWorkFlow(Constants.globalHeaders, latestTaskId.toString())
