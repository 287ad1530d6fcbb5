package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Takes no arguments; only the shared global headers go with the request.
 */
suspend fun businessInfo(): Any {
    return GeminiRetrofitClient.instance.service.businessInfo(Constants.globalHeaders)
}
