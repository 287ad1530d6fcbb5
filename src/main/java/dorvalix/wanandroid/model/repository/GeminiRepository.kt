package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Each call reads Constants.globalHeaders afresh, so header changes apply to later requests.
 */
object GeminiRepository {

    suspend fun workflowDetail(
        flowInstanceId:String
    ) = GeminiRetrofitClient.instance.service.workflowDetail(Constants.globalHeaders,flowInstanceId)

    suspend fun workflowToRead(
        taskId:String
    ) = GeminiRetrofitClient.instance.service.workflowToRead(Constants.globalHeaders,taskId)
}
