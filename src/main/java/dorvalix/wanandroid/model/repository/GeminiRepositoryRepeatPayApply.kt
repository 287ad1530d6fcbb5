/*
 * Sends a repeat payment request for a flow instance through the shared Gemini Retrofit service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Global headers come first, and the flow instance id is passed as given.
 */
internal suspend fun ApiService.repeatPayApply(flowInstanceId: String) = GeminiRetrofitClient.instance.service.repeatPayApply(Constants.globalHeaders, flowInstanceId)
