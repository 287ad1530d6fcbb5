package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 查询当前订单
 */
suspend fun ApiService.getCurrentOrder(orderSeq: String) : HttpResult<RunningOrderBean>? {
    // Every request carries the shared global headers.
    return GeminiRetrofitClient.instance.service.getCurrentOrder(
        Constants.globalHeaders,
        orderSeq
    )
}
