package dorvalix.wanandroid.model.api

import com.jalrenix.general_framework.bean.HttpResult

open class BaseRepository {
    /**
     * Only invokes call; exceptions from it reach the caller unchanged, and so does an answer
     * without a body (as a NullPointerException).
     */
    suspend fun <T> apiCall(call: suspend () -> HttpResult<T>?): HttpResult<T> {
        return call()!!
    }
}
