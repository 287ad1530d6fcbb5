/*
 * Suspending request for invoice order details, returned as a list.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.InvoiceOrderDetailBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

internal suspend fun ApiService.queryInvoiceOrderDetail(hashMap: HashMap<String, Any>) : HttpResult<List<InvoiceOrderDetailBean>>?{
    // The caller's map is forwarded unchanged, so its keys must already match what the service
    // expects.
    return GeminiRetrofitClient.instance.service.queryInvoiceOrderDetail(Constants.globalHeaders,hashMap)
}
