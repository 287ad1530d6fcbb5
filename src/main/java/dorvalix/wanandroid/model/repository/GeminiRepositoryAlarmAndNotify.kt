/*
 * Forwards an alarm-and-notify request to the shared Retrofit service, sending the global headers
 * with the caller's map exactly as given.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

suspend fun ApiService.alarmAndNotify(hashMap: HashMap<String, Any>) : HttpResult<Void>? {
    return GeminiRetrofitClient.instance.service.alarmAndNotify(Constants.globalHeaders, hashMap)
}
