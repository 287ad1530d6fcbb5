package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import java.util.HashMap
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 微信code码登陆接口
 */
suspend fun ApiService.weixinCodeLogin(hashMap: HashMap<String,Any>) = GeminiRetrofitClient.instance.service
    .weixinCodeLogin(
        Constants.globalHeaders,
        hashMap
    )
