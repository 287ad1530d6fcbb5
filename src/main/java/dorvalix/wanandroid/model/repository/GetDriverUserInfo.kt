package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 获取司机信息
 */
suspend fun getDriverUserInfo(): Any? {
    // This call passes nothing but the shared global headers; it takes no arguments.
    return GeminiRetrofitClient.instance.service.getDriverUserInfo(
        Constants.globalHeaders
    )
}
