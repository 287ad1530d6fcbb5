package com.aiways.user

import com.jalrenix.general_framework.util.SpUtil
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/** What the job tests share: the backend stand-in, waiting for answers, a logged-in user. */
object TestSupport {

    /** Starts the backend stand-in (or clears its state) and points the app at it. */
    fun backend(): String = backend.BackendServer.start()

    /** Runs the main looper until [cond] holds; answers arrive from the network threads. */
    fun waitFor(what: String, timeoutMs: Long = 30_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (cond()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Logs [phone] in through the app's repository and keeps the session as the login screen does. */
    fun loggedIn(phone: String) = runBlocking {
        val repository = GeminiRepository()
        repository.getSMSVerifyCode(phone)
        val login = repository.login(phone, backend.BackendServer.lastSmsCode(phone)!!, "test-device").data
        SpUtil.saveValue("userPhone", phone)
        SpUtil.saveValue("userPhone2", phone)
        SpUtil.saveValue("userId", login.userDetail.id)
        SpUtil.saveValue("token", login.token)
    }
}
