/*
 * Loads the vehicles home page data through the shared Retrofit service; the call takes no
 * parameters of its own.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.VehiclesHomePageBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Sends only the shared global headers.
 */
suspend fun ApiService.getVehiclesHomePage() : HttpResult<VehiclesHomePageBean>? {
    return GeminiRetrofitClient.instance.service.getVehiclesHomePage(Constants.globalHeaders)
}
