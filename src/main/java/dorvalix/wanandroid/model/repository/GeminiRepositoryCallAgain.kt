package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The orderSeq is forwarded unchanged; any failure from the service propagates.
 */
suspend fun callAgain(orderSeq: String): Any {
    return GeminiRetrofitClient.instance.service.callAgain(Constants.globalHeaders, orderSeq)
}
