package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Sends only the shared global headers, and the result is returned untyped as Any.
 */
suspend fun getVehiclesHomePage(): Any {
    return GeminiRetrofitClient.instance.service.getVehiclesHomePage(Constants.globalHeaders)
}
