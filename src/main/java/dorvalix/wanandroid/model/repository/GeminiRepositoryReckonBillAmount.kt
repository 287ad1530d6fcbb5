/*
 * Asks the shared Gemini Retrofit service to work out a bill amount, sending the global headers
 * first.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Arguments keep their order after the headers, and the result type comes from the service method.
 */
internal suspend fun ApiService.reckonBillAmount(billId: String, orgRuleType: Int, userCouponId: String) = GeminiRetrofitClient.instance.service.reckonBillAmount(Constants.globalHeaders, billId, orgRuleType, userCouponId)
