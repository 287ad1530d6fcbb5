/*
 * Suspending request for the list of invoice application info, sending only the shared global
 * headers and returning the Retrofit service result unchanged.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.InvoiceApplyInfo
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryInvoiceApplyInfo() : HttpResult<List<InvoiceApplyInfo>>?{
    return GeminiRetrofitClient.instance.service.queryInvoiceApplyInfo(Constants.globalHeaders)
}
