/*
 * Requests an SMS verification code for phoneNumber through GeminiRetrofitClient.instance.service.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * phoneNumber is passed as given, with no formatting or checks.
 */
suspend fun ApiService.getSMSVerifyCode(phoneNumber: String) : HttpResult<String>? {
    return GeminiRetrofitClient.instance.service.getSMSVerifyCode(Constants.globalHeaders, phoneNumber)
}
