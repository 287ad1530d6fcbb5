package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Headers are read from Constants.globalHeaders on each call; hashMap goes to the service
 * unaltered.
 */
internal suspend fun queryCouponHistory(hashMap: HashMap<String, Any>) :Any{
    return GeminiRetrofitClient.getInstance().service.queryCouponHistory(Constants.globalHeaders,hashMap)
}
