/*
 * Queries in-progress orders through GeminiRetrofitClient.instance.service with only
 * Constants.globalHeaders, returning them as a list inside a nullable HttpResult.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 查询正在进行中的订单
 */
suspend fun ApiService.getRunningOrder() : HttpResult<List<RunningOrderBean>>? {
    // Unlike getCurrentOrder, this call sends no order sequence.
    return GeminiRetrofitClient.instance.service.getRunningOrder(
        Constants.globalHeaders
    )
}
