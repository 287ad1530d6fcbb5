/*
 * Fetches coupons as a list, forwarding the caller's map of request values to the service
 * unchanged, together with the global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

suspend fun ApiService.noViewCoupons(hashMap: HashMap<String, Any>) : HttpResult<List<CouponNewBean>>? {
    return GeminiRetrofitClient.instance.service.noViewCoupons(Constants.globalHeaders, hashMap)
}
