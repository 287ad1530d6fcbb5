package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import java.util.HashMap
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 提交订单接口
 */
suspend fun ApiService.submitOrder(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.submitOrder(
        Constants.globalHeaders,
        hashMap
    )
