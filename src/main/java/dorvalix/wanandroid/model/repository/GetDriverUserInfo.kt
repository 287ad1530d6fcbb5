/*
 * Suspending ApiService extension that asks GeminiRetrofitClient's shared service for driver info,
 * sending only Constants.globalHeaders.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.UserInfoBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 获取司机信息
 */
suspend fun ApiService.getDriverUserInfo() : HttpResult<UserInfoBean>? {
    // The nullable HttpResult comes back untouched, so callers must handle null.
    return GeminiRetrofitClient.instance.service.getDriverUserInfo(
        Constants.globalHeaders
    )
}
