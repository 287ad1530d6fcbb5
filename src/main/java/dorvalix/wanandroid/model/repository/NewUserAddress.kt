/*
 * Creates a user address from the caller's map of values, sent with the global headers; no payload
 * is expected back.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

suspend fun ApiService.newUserAddress(hashMap: HashMap<String, Any>) : HttpResult<Void>? {
    return GeminiRetrofitClient.instance.service.newUserAddress(Constants.globalHeaders, hashMap)
}
