package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 获取车辆类型数据
 */
suspend fun vehicleType(
    administrativeArea: String,
    planGetOnTime: String,
    getOnLat: Double,
    getOnLon: Double

) = GeminiRetrofitClient.getInstance().service.vehicleType(
    token = Constants.globalHeaders,
    administrativeArea = administrativeArea,
    planGetOnTime = planGetOnTime,
    getOnLat = getOnLat,
    getOnLon = getOnLon,
    serviceCode = 2
)
