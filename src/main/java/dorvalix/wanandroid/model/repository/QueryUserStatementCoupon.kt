package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Takes orderSeq plus the global headers and returns the result as an untyped Any.
 */
internal suspend fun queryUserStatementCoupon(orderSeq: String) :Any{
    return GeminiRetrofitClient.getInstance().service.queryUserStatementCoupon(Constants.globalHeaders,orderSeq)
}
