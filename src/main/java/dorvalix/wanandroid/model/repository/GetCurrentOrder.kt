package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 查询当前订单
 */
suspend fun getCurrentOrder(orderSeq: String): Any? {
    // Every request carries the shared global headers; the result comes back as an untyped Any?.
    return GeminiRetrofitClient.instance.service.getCurrentOrder(
        Constants.globalHeaders,
        orderSeq
    )
}
