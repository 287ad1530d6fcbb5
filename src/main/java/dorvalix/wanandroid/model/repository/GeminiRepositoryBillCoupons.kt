package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Returns Any, so callers must cast the result to the expected shape.
 */
suspend fun billCoupons(billId: String): Any {
    return GeminiRetrofitClient.instance.service.billCoupons(Constants.globalHeaders, billId)
}
