/*
 * Sends login values from the caller's map with the global headers and returns the login result
 * bean, which may be null.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.LoginBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

suspend fun ApiService.login(hashMap: HashMap<String, Any>) : HttpResult<LoginBean>? {
    return GeminiRetrofitClient.instance.service.login(Constants.globalHeaders, hashMap)
}
