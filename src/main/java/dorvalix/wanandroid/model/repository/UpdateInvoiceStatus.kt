/*
 * Adds a suspend ApiService extension that sends an invoice status update through the shared
 * GeminiRetrofitClient service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import java.util.HashMap
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The result is whatever the service call returns.
 */
suspend fun ApiService.updateInvoiceStatus(hashMap: HashMap<String, Any>) =
    GeminiRetrofitClient.instance.service.updateInvoiceStatus(
        Constants.globalHeaders,
        hashMap
    )
