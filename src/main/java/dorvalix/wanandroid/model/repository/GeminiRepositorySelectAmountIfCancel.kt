/*
 * Asks the shared Gemini Retrofit service for the amount tied to an order if it is cancelled.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Global headers come first, and the order sequence is passed as given.
 */
internal suspend fun ApiService.selectAmountIfCancel(orderSeq: String) = GeminiRetrofitClient.instance.service.selectAmountIfCancel(Constants.globalHeaders, orderSeq)
