/*
 * Suspending request for one org price detail object, forwarding the caller's query map and the
 * shared global headers unchanged to the Retrofit service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.QueryOrgPriceDetailBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryOrgPriceDetail(hashMap: HashMap<String, Any>) : HttpResult<QueryOrgPriceDetailBean>?{
    return GeminiRetrofitClient.instance.service.queryOrgPriceDetail(Constants.globalHeaders,hashMap)
}
