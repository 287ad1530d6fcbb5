package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import java.util.HashMap
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 用车申请
 */

suspend fun userVehicleApply(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.getInstance().service.userVehicleApply(
        token = Constants.globalHeaders,
        hashMap = hashMap
    )
