package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.SpUtil

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

// 获取订单价格
suspend fun ApiService.estimatedPriceApp(distance: Int,
                              duration: Int,
                              serviceType: Int,
                              planGetOnTime: String,
                              ) = GeminiRetrofitClient.instance.service.estimatedPriceApp(
    Constants.globalHeaders,
    SpUtil.getString("administrativeArea", ""),
    distance.toString(),
    duration.toString(),
    serviceType.toString(),
    planGetOnTime)
