/*
 * Submits a last-used address as a map of request values; the response carries no payload, which
 * is why it is typed as Void.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

suspend fun ApiService.insertLastAddress(hashMap: HashMap<String, Any>) : HttpResult<Void>? {
    return GeminiRetrofitClient.instance.service.insertLastAddress(Constants.globalHeaders, hashMap)
}
