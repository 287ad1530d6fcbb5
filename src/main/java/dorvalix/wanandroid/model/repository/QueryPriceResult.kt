package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * orderSeq is not validated here before it reaches the service.
 */
internal suspend fun queryPriceResult(orderSeq: String) :Any{
    return GeminiRetrofitClient.getInstance().service.queryPriceResult(Constants.globalHeaders,orderSeq)
}
