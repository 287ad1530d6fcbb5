package com.jalrenix.lib_base.network.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

enum class Level { NONE, BASIC, HEADERS, BODY }

/**
 * Logs each request and its answer when isDebug is on: BASIC the lines, HEADERS and BODY more.
 * type is the android.util.Log priority.
 */
class LoggingInterceptor : Interceptor {
    var isDebug = false
    var level = Level.BASIC
    var type = Log.INFO
    var requestTag = "Request"
    var responseTag = "Response"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!isDebug || level == Level.NONE) return chain.proceed(request)
        Log.println(type, requestTag, "${request.method} ${request.url}" +
                if (level != Level.BASIC) "\n${request.headers}" else "")
        val response = chain.proceed(request)
        val body = if (level == Level.BODY) "\n" + response.peekBody(64 * 1024).string() else ""
        Log.println(type, responseTag, "${response.code} ${request.url}$body")
        return response
    }
}
