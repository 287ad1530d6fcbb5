/*
 * Fetches user coupons via GeminiRetrofitClient.instance.service after the global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.CouponBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 获取用户优惠券
 */
suspend fun ApiService.getUserCoupons(couponId: String, couponStatus: Int) : HttpResult<CouponBean>? {
    // couponStatus is stringified, so 1 becomes "1", while couponId goes through untouched.
    return GeminiRetrofitClient.instance.service.getUserCoupons(
        Constants.globalHeaders,
        couponId,
        couponStatus.toString()
    )
}
