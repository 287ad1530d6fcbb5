package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The second argument is always the fixed string "2"; callers cannot choose another value.
 */
internal suspend fun queryLastAddress() :Any{
    return GeminiRetrofitClient.getInstance().service.queryLastAddress(Constants.globalHeaders,"2")
}
