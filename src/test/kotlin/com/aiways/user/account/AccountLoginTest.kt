/*
 * Drives LoginActivity under Robolectric against the backend, which every test starts first. SMS
 * and WeChat codes are read back from backend.BackendServer and fed into the screens. requestCode
 * reaches the phone page, types a number and asks for a code, and enterCode then fills the code
 * page. Success is judged by the activity finishing and by the token and userPhone values kept in
 * SpUtil.
 */
package com.aiways.user.account

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.account.AccountKit.closeAll
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.enterCode
import com.aiways.user.account.AccountKit.has
import com.aiways.user.account.AccountKit.loginScreen
import com.aiways.user.account.AccountKit.text
import com.aiways.user.account.AccountKit.type
import com.aiways.user.account.AccountKit.wechatAnswers
import com.jalrenix.general_framework.util.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J2, J3: SMS and WeChat login through LoginActivity's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {

    /**
     * Runs after each test, so screens opened in one test are closed before the next one starts.
     */
    @After
    fun closeScreens() = closeAll()

    /** J2: number, SMS code from the backend, session kept. */
    @Test
    fun j2_smsLogin() {
        backend()
        val login = loginScreen()
        requestCode(login, "13800000001")
        // The code is the last SMS the backend recorded for this number, and the !! fails the test
        // if none was sent.
        enterCode(login, backend.BackendServer.lastSmsCode("13800000001")!!)
        waitFor("login") { login.isFinishing }
        assertTrue(ShadowToast.showedToast("登录成功"))
        assertTrue(SpUtil.getString("token", "").isNotEmpty())
        assertEquals("13800000001", SpUtil.getString("userPhone", ""))
    }

    /** J2 branches: a short number is refused on the spot; a wrong code shows the backend's message; a digit typed is deleted and typed again. */
    @Test
    fun j2_refusals() {
        backend()
        val login = loginScreen()
        requestCode(login, "1380000", expectCodePage = false)
        assertTrue(ShadowToast.showedToast("请输入正确的手机号码"))
        // The seven-digit number is refused on the screen, so the backend has no SMS recorded for
        // it.
        assertNull(backend.BackendServer.lastSmsCode("1380000"))
        requestCode(login, "13800000002")
        val right = backend.BackendServer.lastSmsCode("13800000002")!!
        // This picks a code that always differs from the right one: 222222 when the right code is
        // 111111, otherwise 111111.
        enterCode(login, if (right == "111111") "222222" else "111111")
        waitFor("error message") { ShadowToast.showedToast("验证码错误或已过期") }
        assertFalse(login.isFinishing)
        assertEquals("", SpUtil.getString("token", ""))
        enterCode(login, right.take(2))
        login.findViewById<View>(R.id.et_teta_input).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("", login.text(R.id.tv_teta_lab2))
        // This completes the code from its second digit on. For 123456, typing 12 and deleting
        // leaves 1, then 23456 follows, so the full code is entered and login finishes.
        enterCode(login, right.drop(1))
        waitFor("login") { login.isFinishing }
    }

    /** J3: an unbound WeChat user lands on the bind-phone page, binds and is logged in; then WeChat alone logs in. */
    @Test
    fun j3_wechatLogin() {
        backend()
        var login = loginScreen()
        wechatAnswers(backend.BackendServer.wechatCode("wx-open-1"))
        waitFor("bind-phone page") { login.has(R.id.cet_wbpf_phone_num_input) }
        login.type(R.id.cet_wbpf_phone_num_input, "13800000003")
        login.click(R.id.btn_wbpf_get_phone_code)
        waitFor("code page") { login.has(R.id.et_teta_input) }
        enterCode(login, backend.BackendServer.lastSmsCode("13800000003")!!)
        waitFor("login") { login.isFinishing }
        assertTrue(SpUtil.getString("token", "").isNotEmpty())

        // Only the token is removed and the WeChat binding stays at the backend. A second WeChat
        // answer with the same open id should therefore log in without the bind-phone page.
        SpUtil.remove("token")
        login = loginScreen()
        wechatAnswers(backend.BackendServer.wechatCode("wx-open-1"))
        waitFor("login by WeChat") { login.isFinishing }
        assertTrue(SpUtil.getString("token", "").isNotEmpty())
        assertEquals("13800000003", SpUtil.getString("userPhone", ""))
    }

    /**
     * The phone page is opened only if its number input is not already showing. Pass
     * expectCodePage false for numbers the screen refuses, where no code page appears.
     */
    private fun requestCode(login: Activity, phone: String, expectCodePage: Boolean = true) {
        if (!login.has(R.id.cet_lf_phone_num_input)) {
            login.click(R.id.btn_cltf_phone)
            waitFor("phone page") { login.has(R.id.cet_lf_phone_num_input) }
        }
        login.type(R.id.cet_lf_phone_num_input, phone)
        Thread.sleep(1_500) // the button takes one tap a second
        login.click(R.id.btn_lf_get_phone_code)
        if (expectCodePage) waitFor("code page") { login.has(R.id.et_teta_input) }
    }
}
