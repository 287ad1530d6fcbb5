/*
 * Suspending request for one order's user statement coupon data, wrapped in HttpResult.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.QueryUserStatementCouponBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Takes orderSeq plus the global headers.
 */
internal suspend fun ApiService.queryUserStatementCoupon(orderSeq: String) : HttpResult<QueryUserStatementCouponBean>?{
    // Headers come first and orderSeq second, matching the service method's parameter order.
    return GeminiRetrofitClient.instance.service.queryUserStatementCoupon(Constants.globalHeaders,orderSeq)
}
