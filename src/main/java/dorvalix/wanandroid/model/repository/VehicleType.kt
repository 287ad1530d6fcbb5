package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 获取车辆类型数据
 */
suspend fun ApiService.vehicleType(
    administrativeArea: String,
    planGetOnTime: String,
    getOnLat: Double,
    getOnLon: Double

) = GeminiRetrofitClient.instance.service.vehicleType(
    Constants.globalHeaders,
    administrativeArea,
    planGetOnTime,
    getOnLat,
    getOnLon,
    2
)
