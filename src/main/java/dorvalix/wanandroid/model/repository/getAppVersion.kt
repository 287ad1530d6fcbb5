/*
 * Forwards the caller's map plus global headers to the service's appVersion call, returning its
 * result.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.getAppVersion(hashMap: HashMap<String, Any>) = GeminiRetrofitClient.instance.service.appVersion(Constants.globalHeaders,hashMap)
