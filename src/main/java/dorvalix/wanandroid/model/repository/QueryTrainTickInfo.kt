package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * GeminiRetrofitClient.getInstance() is called on every request rather than being kept here.
 */
internal suspend fun queryTrainTickInfo(hashMap: HashMap<String, Any>) :Any{
    return GeminiRetrofitClient.getInstance().service.queryTrainTickInfo(Constants.globalHeaders,hashMap)
}
