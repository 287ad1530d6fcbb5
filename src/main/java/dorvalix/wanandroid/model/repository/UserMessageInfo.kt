package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 获取消息接口
 */
suspend fun userMessageInfo(limit: Int, page: Int, type: Int) =
    GeminiRetrofitClient.getInstance().service.userMessageInfo(
        token = Constants.globalHeaders, limit = limit, page = page, type = type
    )
