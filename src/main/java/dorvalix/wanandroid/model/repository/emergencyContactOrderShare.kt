/*
 * Forwards the caller's map to emergencyContactOrderShare on the shared Retrofit service with the
 * global headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

/**
 * Suspends until the call returns, and any exception it throws reaches the caller.
 */
suspend fun ApiService.emergencyContactOrderShare(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.emergencyContactOrderShare(Constants.globalHeaders,
        hashMap)
