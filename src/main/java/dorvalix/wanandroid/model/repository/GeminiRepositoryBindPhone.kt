/*
 * Sends the caller's map to the service's bindPhone call together with the shared global headers,
 * and returns its LoginBean result without any change.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.bean.LoginBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient
import java.util.HashMap

suspend fun ApiService.bindPhone(hashMap: HashMap<String, Any>) : HttpResult<LoginBean>? {
    return GeminiRetrofitClient.instance.service.bindPhone(Constants.globalHeaders, hashMap)
}
