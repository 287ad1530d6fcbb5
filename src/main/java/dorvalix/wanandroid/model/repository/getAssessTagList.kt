/*
 * Passes star with the global headers to the service's getAssessTagList call, returning its
 * result.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.getAssessTagList(star: String) = GeminiRetrofitClient.instance.service.getAssessTagList(Constants.globalHeaders,star)
