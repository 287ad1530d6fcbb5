package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import java.util.HashMap

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Keys and values in hashMap are not checked here before the service receives them.
 */
internal suspend fun queryInvoiceOrderDetail(hashMap: HashMap<String, Any>) :Any{
    return GeminiRetrofitClient.getInstance().service.queryInvoiceOrderDetail(Constants.globalHeaders,hashMap)
}
