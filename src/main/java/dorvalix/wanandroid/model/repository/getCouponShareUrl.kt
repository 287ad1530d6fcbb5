package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * couponId goes out unchecked.
 */
suspend fun ApiService.getCouponShareUrl(couponId: String) =
    GeminiRetrofitClient.instance.service.getCouponShareUrl(Constants.globalHeaders, couponId)
