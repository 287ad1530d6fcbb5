package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Arguments go to the service unchanged, in this order, after the global headers.
 */
suspend fun getMyTasks(arrpoveResult: Int, latestTaskId: Int, workflowType: String): Any? {
    return GeminiRetrofitClient.instance.service.getMyTasks(Constants.globalHeaders, arrpoveResult, latestTaskId, workflowType)
}
