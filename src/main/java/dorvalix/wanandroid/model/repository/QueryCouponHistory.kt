/*
 * Suspending request for coupon history: the caller's query map is passed straight to the Retrofit
 * service along with the shared global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.BuyCouponBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryCouponHistory(hashMap: HashMap<String, Any>) : HttpResult<List<BuyCouponBean>>?{
    return GeminiRetrofitClient.instance.service.queryCouponHistory(Constants.globalHeaders,hashMap)
}
