package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * couponId goes out unchecked; the Any return type needs a cast by callers.
 */
suspend fun getCouponShareUrl(couponId: String): Any =
    GeminiRetrofitClient.instance.service.getCouponShareUrl(Constants.globalHeaders, couponId)
