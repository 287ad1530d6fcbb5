package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * createTime is forwarded unchanged, so callers must already format it correctly.
 */
suspend fun hisOrders(createTime: String): Any {
    return GeminiRetrofitClient.instance.service.hisOrders(Constants.globalHeaders, createTime)
}
