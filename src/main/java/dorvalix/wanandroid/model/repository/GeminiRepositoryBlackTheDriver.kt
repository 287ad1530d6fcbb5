/*
 * Calls the service's blackTheDriver endpoint for one order sequence with the shared global
 * headers; the result's body type is Void.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.blackTheDriver(orderSeq: String) : HttpResult<Void>? {
    return GeminiRetrofitClient.instance.service.blackTheDriver(Constants.globalHeaders, orderSeq)
}
