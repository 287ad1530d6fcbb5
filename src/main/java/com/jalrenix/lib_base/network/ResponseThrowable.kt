package com.jalrenix.lib_base.network

/**
 * A failed request: the server's errorCode and errorMsg, or a local code for a failure on the way.
 */
class ResponseThrowable(val errorCode: Int, val errorMsg: String?, cause: Throwable? = null) :
    Exception(errorMsg, cause) {

    companion object {
        const val NETWORK_ERROR = 1002
        const val PARSE_ERROR = 1001
        const val UNKNOWN = 1000

        /** Turns any failure of a request into a ResponseThrowable. */
        fun of(e: Throwable): ResponseThrowable = when (e) {
            is ResponseThrowable -> e
            is retrofit2.HttpException -> ResponseThrowable(e.code(), "网络错误", e)
            is java.io.IOException -> ResponseThrowable(NETWORK_ERROR, "网络连接失败，请稍后重试", e)
            is com.google.gson.JsonParseException, is IllegalStateException ->
                ResponseThrowable(PARSE_ERROR, "解析错误", e)
            else -> ResponseThrowable(UNKNOWN, e.message ?: "未知错误", e)
        }
    }
}
