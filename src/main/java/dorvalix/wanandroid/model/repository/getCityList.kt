/*
 * Calls getCityList with the global headers and serviceType; its third argument is always 2.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.getCityList(serviceType: Int) =
    GeminiRetrofitClient.instance.service.getCityList(Constants.globalHeaders, serviceType,2)
