package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Takes no arguments; only the shared global headers go with the request.
 */
internal suspend fun queryInvoiceOrder() :Any{
    return GeminiRetrofitClient.getInstance().service.queryInvoiceOrder(Constants.globalHeaders)
}
