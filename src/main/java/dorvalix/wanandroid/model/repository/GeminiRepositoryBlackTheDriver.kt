package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Suspends, so call it from a coroutine, not the main thread directly.
 */
suspend fun blackTheDriver(orderSeq: String) : Any {
    return GeminiRetrofitClient.instance.service.blackTheDriver(Constants.globalHeaders, orderSeq)
}
