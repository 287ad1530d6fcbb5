package com.aiways.user.account

import android.app.AlertDialog
import android.content.DialogInterface
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.account.AccountKit.closeAll
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit.app
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.account.AccountKit.has
import com.aiways.user.account.AccountKit.sideMenu
import com.aiways.user.account.AccountKit.text
import com.aiways.user.account.AccountKit.wechatAnswers
import com.jalrenix.general_framework.util.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J4, J5 (WeChat): the side menu, opened from the main screen's user icon. */
@RunWith(RobolectricTestRunner::class)
class AccountMenuTest {

    @After
    fun closeScreens() = closeAll()

    /** J4: the profile from the backend, then log out: session gone, login screen opened. */
    @Test
    fun j4_profileAndLogout() {
        backend()
        loggedIn("13800000080")
        val main = sideMenu()
        waitFor("profile") { main.has(R.id.tv_sf_phone) && main.text(R.id.tv_sf_phone) == "138****0080" }
        assertEquals("去绑定微信", main.text(R.id.tv_sf_bind_wechat))
        main.click(R.id.tv_sf_login_out)
        (dialogWith(android.R.id.button1) as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("logged out") { SpUtil.getString("token", "") == "" }
        waitFor("login screen") { shadowOf(app).peekNextStartedActivity()?.component?.className?.endsWith(".LoginActivity") == true }
        assertEquals("点击登录", main.text(R.id.tv_sf_name))
    }

    /** J4 branch: logged out, a gated entry opens the login screen instead. */
    @Test
    fun j4_gatedEntryNeedsLogin() {
        backend()
        val main = sideMenu()
        main.click(R.id.tv_sf_emergency_contact)
        waitFor("login screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith(".LoginActivity"))
    }

    /** J5: binding WeChat from the side menu: WeChat's answer binds it and the menu shows the WeChat name. */
    @Test
    fun j5_bindWechat() {
        backend()
        loggedIn("13800000081")
        val main = sideMenu()
        waitFor("profile") { main.has(R.id.tv_sf_bind_wechat) && main.text(R.id.tv_sf_bind_wechat) == "去绑定微信" }
        main.click(R.id.tv_sf_bind_wechat)
        wechatAnswers(backend.BackendServer.wechatCode("wx-open-81", "小明"), "wechat_sdk_demo_test2")
        waitFor("bound") { ShadowToast.showedToast("绑定成功") }
        waitFor("WeChat name") { main.text(R.id.tv_sf_bind_wechat) == "小明" }
    }
}
