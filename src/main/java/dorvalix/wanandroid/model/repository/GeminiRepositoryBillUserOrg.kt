/*
 * Fetches a list of BillUserOrgBean entries for one bill, passing the bill id and the shared
 * global headers straight to the Retrofit service's billUserOrg call.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.billUserOrg(billId: String) : HttpResult<List<BillUserOrgBean>>? {
    return GeminiRetrofitClient.instance.service.billUserOrg(Constants.globalHeaders, billId)
}
