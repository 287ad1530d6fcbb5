package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

/**
 * The map goes to the service unchanged; the caller supplies every field.
 */
suspend fun cancelOrder(hashMap: HashMap<String, Any>): Any {
    return GeminiRetrofitClient.instance.service.cancelOrder(Constants.globalHeaders, hashMap)
}
