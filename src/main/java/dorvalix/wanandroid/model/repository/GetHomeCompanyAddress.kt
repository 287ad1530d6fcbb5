/*
 * Fetches home and company addresses from GeminiRetrofitClient.instance.service as a nullable list
 * wrapper, with Constants.globalHeaders first.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HomeCompanyAddressBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * 获取家/公司地址，这里固定传入 "2"。
 */
suspend fun ApiService.getHomeCompanyAddress() : HttpResult<List<HomeCompanyAddressBean>>? {
    // The second argument is hard-coded, so callers cannot request any other value.
    return GeminiRetrofitClient.instance.service.getHomeCompanyAddress(
        Constants.globalHeaders,
        "2"
    )
}
