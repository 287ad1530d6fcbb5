/*
 * Requests callAgain for one order sequence through the shared Retrofit service with the global
 * headers; the result has a Void body.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.callAgain(orderSeq: String) : HttpResult<Void>? {
    return GeminiRetrofitClient.instance.service.callAgain(Constants.globalHeaders, orderSeq)
}
