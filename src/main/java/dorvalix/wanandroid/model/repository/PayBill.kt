/*
 * Forwards the map to payBill after the global headers; the ApiService receiver is never read.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.payBill(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.payBill(Constants.globalHeaders, hashMap)
