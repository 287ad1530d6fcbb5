package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Same as hisOrders, but it also forwards type. Both values pass through unchanged.
 */
suspend fun hisOrdersV2(createTime: String, type: Int): Any {
    return GeminiRetrofitClient.instance.service.hisOrdersV2(Constants.globalHeaders, createTime, type)
}
