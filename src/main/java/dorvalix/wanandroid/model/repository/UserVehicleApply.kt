package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import java.util.HashMap
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 用车申请
 */

suspend fun ApiService.userVehicleApply(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.userVehicleApply(
        Constants.globalHeaders,
        hashMap
    )
