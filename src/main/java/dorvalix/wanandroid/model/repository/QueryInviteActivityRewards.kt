/*
 * Suspending request for invite activity rewards; it takes no parameters, so only the shared
 * global headers go to the Retrofit service call.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.InviteActivityRewardsInfo
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryInviteActivityRewards() : HttpResult<InviteActivityRewardsInfo>?{
    return GeminiRetrofitClient.instance.service.queryInviteActivityRewards(Constants.globalHeaders)
}
