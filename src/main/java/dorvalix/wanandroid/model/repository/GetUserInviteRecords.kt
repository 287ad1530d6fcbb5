/*
 * Loads invite records from GeminiRetrofitClient.instance.service, sending the global headers, the
 * couponValueOnly flag and lastRecordId.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.InviteRecordBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 邀请记录
 */
suspend fun ApiService.getUserInviteRecords(couponValueOnly: Boolean, lastRecordId: Int) : HttpResult<InviteRecordBean>? {
    // lastRecordId widens from Int to Long without loss, so 42 becomes 42L.
    return GeminiRetrofitClient.instance.service.getUserInviteRecords(
        Constants.globalHeaders,
        couponValueOnly,
        lastRecordId.toLong()
    )
}
