/*
 * Passes a flow instance id to the service's cancelFlow call with the shared global headers and
 * returns the service result directly.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.cancelFlow(flowInstanceId: String) : HttpResult<Void>? {
    return GeminiRetrofitClient.instance.service.cancelFlow(Constants.globalHeaders, flowInstanceId)
}
