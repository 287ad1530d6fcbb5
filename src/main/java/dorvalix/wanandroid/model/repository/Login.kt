package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

/**
 * Apart from the global headers, everything sent comes unchanged from the caller's map.
 */
suspend fun login(hashMap: HashMap<String, Any>): Any {
    return GeminiRetrofitClient.instance.service.login(Constants.globalHeaders, hashMap)
}
