/*
 * Adds a suspend ApiService extension that sends the WeChat auth login map, with the global
 * headers, through the shared GeminiRetrofitClient service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import java.util.HashMap
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.weixinAuthLogin(hashMap: HashMap<String,Any>) = GeminiRetrofitClient.instance.service
    .weixinAuthLogin(
        Constants.globalHeaders,
        hashMap
    )
