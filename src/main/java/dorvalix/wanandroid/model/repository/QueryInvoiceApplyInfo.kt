package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Suspends, so it must run in a coroutine; no exception from the service is caught here.
 */
internal suspend fun queryInvoiceApplyInfo() :Any{
    return GeminiRetrofitClient.getInstance().service.queryInvoiceApplyInfo(Constants.globalHeaders)
}
