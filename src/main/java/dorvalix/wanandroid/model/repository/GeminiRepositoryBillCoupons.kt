/*
 * Fetches coupon data for one bill by passing the bill id and the shared global headers to the
 * Retrofit service, returning its result directly.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.BillCouponBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.billCoupons(billId: String) : HttpResult<BillCouponBean>? {
    return GeminiRetrofitClient.instance.service.billCoupons(Constants.globalHeaders, billId)
}
