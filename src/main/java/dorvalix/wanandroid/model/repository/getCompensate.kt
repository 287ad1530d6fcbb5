/*
 * Calls the service's getCompensate with only the global headers and returns its result.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.getCompensate() =
    GeminiRetrofitClient.instance.service.getCompensate(Constants.globalHeaders)
