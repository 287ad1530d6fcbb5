/*
 * Loads business info as a list of BillUserOrgBean, the same element type billUserOrg returns, and
 * sends only the shared global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.businessInfo() : HttpResult<List<BillUserOrgBean>>? {
    return GeminiRetrofitClient.instance.service.businessInfo(Constants.globalHeaders)
}
