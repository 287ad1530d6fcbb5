/*
 * Suspending request for the price result of one order, identified by the orderSeq string passed
 * along with the shared global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.PriceResultBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryPriceResult(orderSeq: String) : HttpResult<PriceResultBean>?{
    return GeminiRetrofitClient.instance.service.queryPriceResult(Constants.globalHeaders,orderSeq)
}
