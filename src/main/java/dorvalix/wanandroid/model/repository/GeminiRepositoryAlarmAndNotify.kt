package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

/**
 * Headers are read per call, so later header changes apply here.
 */
suspend fun alarmAndNotify(hashMap: HashMap<String, Any>) : Any {
    return GeminiRetrofitClient.instance.service.alarmAndNotify(Constants.globalHeaders, hashMap)
}
