/*
 * Calls the service's getContactInfo with only the global headers and returns its result.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.getContactInfo() =
    GeminiRetrofitClient.instance.service.getContactInfo(Constants.globalHeaders)
