/*
 * Calls delContact on the shared Retrofit service with the global headers and the string contact
 * id, passed unchanged.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.delContact(contactId: String) =
    GeminiRetrofitClient.instance.service.delContact(
        Constants.globalHeaders,
        contactId
    )
