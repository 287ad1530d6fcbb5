/*
 * Sends a repeat vehicle request, with form values and a flow instance id, through the shared
 * service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Headers go first, then the map, then the id, matching the service method's order.
 */
internal suspend fun ApiService.repeatVehicleApply(hashMap: HashMap<String, Any>, flowInstanceId: String) = GeminiRetrofitClient.instance.service.repeatVehicleApply(Constants.globalHeaders, hashMap, flowInstanceId)
