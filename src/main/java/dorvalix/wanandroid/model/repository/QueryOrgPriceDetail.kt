package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * An empty hashMap is forwarded as it is; nothing here adds default entries.
 */
internal suspend fun queryOrgPriceDetail(hashMap: HashMap<String, Any>) :Any{
    return GeminiRetrofitClient.getInstance().service.queryOrgPriceDetail(Constants.globalHeaders,hashMap)
}
