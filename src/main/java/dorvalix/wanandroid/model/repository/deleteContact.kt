/*
 * Calls deleteContact on the shared Retrofit service with the global headers and an integer id,
 * suspending until it returns.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.deleteContact(id: Int) = GeminiRetrofitClient.instance.service.deleteContact(
    Constants.globalHeaders,
    id
)
