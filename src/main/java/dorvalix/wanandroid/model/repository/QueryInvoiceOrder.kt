/*
 * Suspending request for the invoice order list; no parameters are taken, so the shared global
 * headers are the only input sent.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.InvoiceOrderInfo
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryInvoiceOrder() : HttpResult<List<InvoiceOrderInfo>>?{
    return GeminiRetrofitClient.instance.service.queryInvoiceOrder(Constants.globalHeaders)
}
