/*
 * Suspending request returning one QueryTrainTickInfo, forwarding the caller's query map with the
 * shared global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.QueryTrainTickInfo
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * GeminiRetrofitClient.instance is called on every request rather than being kept here.
 */
internal suspend fun ApiService.queryTrainTickInfo(hashMap: HashMap<String, Any>) : HttpResult<QueryTrainTickInfo>?{
    // Callers must check for a null result, which the declared return type allows.
    return GeminiRetrofitClient.instance.service.queryTrainTickInfo(Constants.globalHeaders,hashMap)
}
