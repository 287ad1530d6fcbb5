package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The billId is passed unchanged, with no check for empty or blank.
 */
suspend fun billUserOrg(billId: String): Any {
    return GeminiRetrofitClient.instance.service.billUserOrg(Constants.globalHeaders, billId)
}
