package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 微信绑定接口
 */

suspend fun ApiService.weixinAppAuthBind(jsCode: String) = GeminiRetrofitClient.instance.service
    .weixinAppAuthBind(
        Constants.globalHeaders,
        jsCode
    )
