/*
 * Loads workflow entries for one flow instance through the shared Retrofit service and returns
 * them as a list.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.SponsorFlowBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.myWorkflows(flowInstanceId: Int) : HttpResult<List<SponsorFlowBean>>? {
    // The Int id is converted to its decimal string before it is sent.
    return GeminiRetrofitClient.instance.service.myWorkflows(Constants.globalHeaders, flowInstanceId.toString())
}
