package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * flowInstanceId becomes its decimal string before the call, for example 42 becomes "42".
 */
suspend fun myWorkflows(flowInstanceId: Int): Any {
    return GeminiRetrofitClient.instance.service.myWorkflows(Constants.globalHeaders, flowInstanceId.toString())
}
