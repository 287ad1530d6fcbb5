package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 邀请记录
 */
suspend fun getUserInviteRecords(couponValueOnly: Boolean, lastRecordId: Int): Any? {
    // lastRecordId is widened to Long; every Int fits, so its value never changes.
    return GeminiRetrofitClient.instance.service.getUserInviteRecords(
        Constants.globalHeaders,
        couponValueOnly,
        lastRecordId.toLong()
    )
}
