package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The result is typed Any, so callers must cast or inspect it themselves.
 */
internal suspend fun queryInviteActivityRewards() :Any{
    return GeminiRetrofitClient.getInstance().service.queryInviteActivityRewards(Constants.globalHeaders)
}
