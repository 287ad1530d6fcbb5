package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * Declared as Any, so callers must cast the service result themselves.
 */
suspend fun getContactInfo(): Any =
    GeminiRetrofitClient.instance.service.getContactInfo(Constants.globalHeaders)
