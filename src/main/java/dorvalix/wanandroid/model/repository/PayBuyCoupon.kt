/*
 * Hands the caller's map to payBuyCoupon behind the global headers, suspending until the service
 * call returns.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.payBuyCoupon(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.payBuyCoupon(Constants.globalHeaders, hashMap)
