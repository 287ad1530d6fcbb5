/*
 * Builds a shared Retrofit for GeminiService: the holder object creates the client on first access
 * to instance, the client's init block stores a Retrofit with a Gson converter and a custom
 * OkHttpClient in the companion, and service lazily creates the API proxy from it.
 */
package dorvalix.wanandroid.model.api

import com.jalrenix.lib_base.network.interceptor.Level
import com.jalrenix.lib_base.network.interceptor.LoggingInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

//Retrofit 客户端
class GeminiRetrofitClient {

    companion object {
        val instance: GeminiRetrofitClient
            get() = SingletonHolder.INSTANCE

        private lateinit var retrofit: Retrofit
    }

    private object SingletonHolder {
        val INSTANCE = GeminiRetrofitClient()
    }

    fun <T> create(apiService: Class<T>?): T {
        return retrofit.create(apiService!!)
            ?: throw RuntimeException("Api service is null!")
    }

    init {
        // The base URL comes from the backend.url system property, falling back to the built-in
        // default when that property is unset.
        retrofit = Retrofit.Builder()
            .client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(System.getProperty("backend.url", "https://service.example/")) // 自己配置
            .build()
    }

    /**
     * Connect and write timeouts are one second each, and the read timeout stays at the OkHttp
     * default; the pool keeps up to 8 idle connections for 15 seconds.
     */
    private fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.SECONDS)

        //添加拦截器
        val loggingInterceptor = LoggingInterceptor().apply {
            isDebug = false // 设置是否开启debug
            level = Level.BASIC // 设置日志打印级别
            type = 4 // 设置打印的类型

            requestTag = "Request"
            responseTag = "Response"
        }

        return builder
            .addNetworkInterceptor(loggingInterceptor) // 使用自定义的日志拦截器
            .writeTimeout(1, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
            .build()
    }

    val service: GeminiService by lazy {
        instance.create(GeminiService::class.java)
    }

}
