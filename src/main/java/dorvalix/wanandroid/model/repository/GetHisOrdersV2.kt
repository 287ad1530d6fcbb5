/*
 * Order history call that adds an integer type alongside the creation time and returns a single
 * bean rather than a list.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HisOrdersV2Bean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.hisOrdersV2(createTime: String, type: Int) : HttpResult<HisOrdersV2Bean>? {
    return GeminiRetrofitClient.instance.service.hisOrdersV2(Constants.globalHeaders, createTime, type)
}
