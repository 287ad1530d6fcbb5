/*
 * Requests MyTasksBean items from GeminiRetrofitClient.instance.service, sending
 * Constants.globalHeaders first.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.MyTasksBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * All three arguments are forwarded unchanged and in this same order, and no validation happens
 * here.
 */
suspend fun ApiService.getMyTasks(arrpoveResult: Int, latestTaskId: Int, workflowType: String) : HttpResult<List<MyTasksBean>>? {
    return GeminiRetrofitClient.instance.service.getMyTasks(Constants.globalHeaders, arrpoveResult, latestTaskId, workflowType)
}
