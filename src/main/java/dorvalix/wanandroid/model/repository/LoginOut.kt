/*
 * Calls the logout endpoint with only the global headers; the response body is typed as Void.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.loginOut() : HttpResult<Void>? {
    return GeminiRetrofitClient.instance.service.loginOut(Constants.globalHeaders)
}
