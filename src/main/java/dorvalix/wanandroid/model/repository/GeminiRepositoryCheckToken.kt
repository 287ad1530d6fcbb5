/*
 * Calls the service's checkToken with only the global headers; unlike the other wrappers here, its
 * declared result type is non-nullable.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.checkToken() : HttpResult<Void> {
    return GeminiRetrofitClient.instance.service.checkToken(Constants.globalHeaders)
}
