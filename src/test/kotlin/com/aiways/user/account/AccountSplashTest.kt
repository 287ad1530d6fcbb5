/*
 * Starts whatever activity the manifest marks as launcher and walks the splash flow against the
 * backend. The flow covers the terms dialog, the permission answers, the skip countdown and the
 * next activity. Agreement to the terms is kept in SpUtil under Member_Ship_Code, and tests that
 * save it beforehand get no terms dialog. The welcome page's URL arrives in SpUtil as
 * webDetailUrl, which the tests use to know the backend has answered.
 */
package com.aiways.user.account

import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.account.AccountKit.closeAll
import com.aiways.user.account.AccountKit.start
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit.answerPermissions
import com.aiways.user.account.AccountKit.app
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.comeBack
import com.aiways.user.account.AccountKit.dialogWith
import com.jalrenix.general_framework.util.SpUtil
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1: the launch, from the manifest's launcher activity. */
@RunWith(RobolectricTestRunner::class)
class AccountSplashTest {

    @After
    fun closeScreens() = closeAll()

    /** Welcome page from the backend, terms dialog, permissions, countdown, then the main screen. */
    @Test
    fun j1_launch() {
        backend()
        val splash = launcher()
        // Tapping agree must store Member_Ship_Code as true, which the next line checks.
        dialogWith(R.id.tv_mcd_agree).findViewById<TextView>(R.id.tv_mcd_agree).performClick()
        assertTrue(SpUtil.getBoolean("Member_Ship_Code", false))
        answerPermissions(splash)
        waitFor("countdown") { splash.findViewById<TextView>(R.id.tv_sa_skip).text.startsWith("跳过 ") }
        // This wait gets 8,000 ms because the countdown has to run out before the main screen is
        // started.
        waitFor("main screen", 8_000) { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith(".MainActivity"))
        assertTrue(SpUtil.getString("webDetailUrl", "").contains("/page/welcome"))
    }

    /** Terms already agreed: tapping the welcome picture opens its web page. */
    @Test
    fun j1_adOpensWebPage() {
        backend()
        SpUtil.saveValue("Member_Ship_Code", true)
        val splash = launcher()
        answerPermissions(splash)
        // Once webDetailUrl is set, the welcome page has arrived and the picture has a page to
        // open.
        waitFor("welcome page") { SpUtil.getString("webDetailUrl", "") != "" }
        splash.click(R.id.iv_sa_splash)
        val web = shadowOf(app).nextStartedActivity
        assertTrue(web.component!!.className.endsWith(".SplashWebActivity"))
        assertTrue(web.getStringExtra("url")!!.contains("/page/welcome"))
    }

    /** Location refused: the dialog leads to the app's settings; allowed there, coming back starts the countdown. */
    @Test
    fun j1_locationAllowedInSettings() {
        backend()
        SpUtil.saveValue("Member_Ship_Code", true)
        val splash = launcher()
        waitFor("permission request") { shadowOf(splash).lastRequestedPermission != null }
        val asked = shadowOf(splash).lastRequestedPermission
        // Answers the splash's own request with every permission denied, in an array sized to the
        // permissions asked. This makes the refusal dialog appear.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        dialogWith(R.id.permission_sure_btn).findViewById<TextView>(R.id.permission_sure_btn).performClick()
        waitFor("app settings") { shadowOf(app).peekNextStartedActivity()?.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        // Grants the same permissions as if the user allowed them on the settings page. comeBack
        // then resumes the splash, which has to notice them and start the countdown.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        comeBack(splash)
        waitFor("countdown") { splash.findViewById<TextView>(R.id.tv_sa_skip).text.startsWith("跳过 ") }
    }

    /**
     * Looks up this package's launch intent and starts the class it names with that same intent,
     * so a change of launcher in the manifest is followed.
     */
    private fun launcher(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }
}
