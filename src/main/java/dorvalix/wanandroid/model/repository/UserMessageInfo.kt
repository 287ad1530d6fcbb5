package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 获取消息接口
 */
suspend fun ApiService.userMessageInfo(limit: Int, page: Int, type: Int) =
    GeminiRetrofitClient.instance.service.userMessageInfo(
        Constants.globalHeaders, limit, page, type
    )
