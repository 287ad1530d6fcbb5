package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * phoneNumber is passed through exactly as given, without formatting or checks here.
 */
suspend fun getSMSVerifyCode(phoneNumber: String): Any? {
    return GeminiRetrofitClient.instance.service.getSMSVerifyCode(Constants.globalHeaders, phoneNumber)
}
