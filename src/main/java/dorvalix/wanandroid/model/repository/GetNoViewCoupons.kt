package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

/**
 * Apart from the global headers, everything sent comes unchecked from the caller's map.
 */
suspend fun noViewCoupons(hashMap: HashMap<String, Any>): Any {
    return GeminiRetrofitClient.instance.service.noViewCoupons(Constants.globalHeaders, hashMap)
}
