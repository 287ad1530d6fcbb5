/*
 * Requests the order history for one creation time through the shared Retrofit service, sending
 * the global headers with the call.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.OrderDetailBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.hisOrders(createTime: String) : HttpResult<List<OrderDetailBean>>? {
    return GeminiRetrofitClient.instance.service.hisOrders(Constants.globalHeaders, createTime)
}
