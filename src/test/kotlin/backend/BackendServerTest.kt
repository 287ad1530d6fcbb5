package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** J2 against the backend stand-in: SMS code → login → profile with the token; a wrong code fails. */
class BackendServerTest {
    private val http = OkHttpClient()
    private val base = BackendServer.start() + "gw/api/"

    @After
    fun stop() = BackendServer.stop()

    private fun call(path: String, token: String = "", body: String? = null): JsonObject {
        val b = Request.Builder().url(base + path).header("token", token)
        if (body != null) b.post(body.toRequestBody("application/json".toMediaType()))
        return http.newCall(b.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    @Test
    fun smsLogin() {
        val phone = "13800138000"
        assertEquals(0, call("user/checkcode/$phone")["errorCode"].asInt)
        assertEquals(110002, call("user/checkcode/$phone")["errorCode"].asInt)
        val code = BackendServer.lastSmsCode(phone)!!
        val wrong = (code.toInt() % 999_999 + 1).toString().padStart(6, '1')
        assertEquals(110003, call("user/checkcodeLogin", body = """{"mobilePhone":"$phone","checkcode":"$wrong"}""")["errorCode"].asInt)
        val login = call("user/checkcodeLogin", body = """{"mobilePhone":"$phone","checkcode":"$code","appKey":"user_android"}""")
        assertEquals(0, login["errorCode"].asInt)
        val token = login["data"].asJsonObject["token"].asString
        val detail = call("user/detail", token)
        assertEquals(phone, detail["data"].asJsonObject["mobilePhone"].asString)
        assertEquals(110004, call("user/detail", "stale")["errorCode"].asInt)
    }
}
