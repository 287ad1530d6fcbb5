/*
 * Loads emergency contacts through GeminiRetrofitClient.instance.service, passing only
 * Constants.globalHeaders.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 获取紧急联系人列表
 */
suspend fun ApiService.getEmergencyContactList() : HttpResult<List<EmergencyContactBean>>? {
    // There are no paging or filter arguments, and the list arrives wrapped in a nullable
    // HttpResult.
    return GeminiRetrofitClient.instance.service.getEmergencyContactList(
        Constants.globalHeaders
    )
}
