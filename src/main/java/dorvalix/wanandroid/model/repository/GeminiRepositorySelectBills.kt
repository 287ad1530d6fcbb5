/*
 * Fetches the bills for an order sequence through the shared Gemini Retrofit service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Global headers come first, and the return type is inferred from the service.
 */
internal suspend fun ApiService.selectBills(orderSeq: String) = GeminiRetrofitClient.instance.service.selectBills(Constants.globalHeaders, orderSeq)
