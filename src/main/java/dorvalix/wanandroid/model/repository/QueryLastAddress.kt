/*
 * Suspending request for the last address list with the shared global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryLastAddress() : HttpResult<List<LastAddressBean>>?{
    // The second argument is a fixed string, so every call sends the same value.
    return GeminiRetrofitClient.instance.service.queryLastAddress(Constants.globalHeaders,"2")
}
