/*
 * Passes the caller's map to the service's cancelOrder call with the shared global headers, taking
 * a map instead of an order sequence string.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

suspend fun ApiService.cancelOrder(hashMap: HashMap<String, Any>) : HttpResult<Void>? {
    return GeminiRetrofitClient.instance.service.cancelOrder(Constants.globalHeaders, hashMap)
}
