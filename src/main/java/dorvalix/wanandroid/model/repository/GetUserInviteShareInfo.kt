/*
 * Requests invite share details for an inviter and a share app key through the shared Retrofit
 * service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.UserInviteShareInfo
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.getUserInviteShareInfo(inviterId: Int, shareAppKey: String) : HttpResult<UserInviteShareInfo>? {
    // inviterId is widened to Long, so every Int value converts exactly.
    return GeminiRetrofitClient.instance.service.getUserInviteShareInfo(Constants.globalHeaders, inviterId.toLong(), shareAppKey)
}
