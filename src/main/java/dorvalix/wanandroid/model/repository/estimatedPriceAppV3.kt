/*
 * Forwards a caller-built parameter map to the V3 price estimate call, adding the shared global
 * headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.estimatedPriceAppV3(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.estimatedPriceAppV3(Constants.globalHeaders, hashMap)
