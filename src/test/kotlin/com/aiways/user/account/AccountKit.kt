package com.aiways.user.account

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.ride.RideKit.fragment
import com.jalrenix.general_framework.ui.fragment.user.SlideFragment
import com.aiways.user.wxapi.WXEntryActivity
import com.jalrenix.general_framework.ui.activity.LoginActivity
import com.jalrenix.general_framework.ui.activity.MainActivity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the account tests do as the user, the system or WeChat. */
object AccountKit {
    val app get() = RuntimeEnvironment.getApplication()

    fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    fun Activity.has(id: Int) = findViewById<View>(id)?.isShown == true
    fun Activity.text(id: Int) = findViewById<android.widget.TextView>(id)!!.text.toString()

    /** Taps view [id] in row [position] of a list. */
    fun RecyclerView.tapRow(position: Int, id: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.let { if (it.id == id) it else it.findViewById<View>(id)!! }.performClick()

    private val screens = ArrayList<ActivityController<*>>()

    /** Starts an activity as Android does (finished ones are destroyed first); [closeAll] ends the rest with the test. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        close { it.isFinishing }
        return Robolectric.buildActivity(cls, intent).setup().also { screens.add(it) }.get()
    }

    /** The user leaves [activity] for another app's screen and comes back to it. */
    fun comeBack(activity: Activity) {
        screens.first { it.get() === activity }.pause().stop().restart().start().resume()
    }

    /** Android recreates [activity], as when the screen is turned; returns the new one. */
    fun recreate(activity: Activity): Activity = screens.first { it.get() === activity }.recreate().get()

    /** Destroys the test's activities, so their event-bus observers don't outlive it. */
    fun closeAll() = close { true }

    private fun close(which: (Activity) -> Boolean) = screens.filter { which(it.get()) }.reversed().forEach {
        screens.remove(it)
        runCatching { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    /** Starts the activity the app just asked for, as Android does. */
    fun next(): Activity {
        val intent = shadowOf(app).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun mainScreen(): Activity {
        val main = start(MainActivity::class.java)
        waitFor("main screen") { main.has(R.id.rl_mf_user) }
        return main
    }

    /** The main screen with its side menu opened from the user icon (as the user does it). */
    fun sideMenu(): Activity {
        val main = mainScreen()
        main.click(R.id.rl_mf_user)
        // the drawer slides in over the next frames, drawn at the window's size (a smaller canvas clips it away)
        val root = main.window.decorView
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        waitFor("side menu open") {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            root.draw(frame)
            drawer.isDrawerOpen(main.findViewById<View>(R.id.fl_mf_slide))
        }
        return main
    }

    /** A logged-in user's side-menu entry [id]: the screen it starts. */
    fun fromMenu(id: Int): Activity {
        val main = sideMenu() as androidx.fragment.app.FragmentActivity
        val menu = main.fragment<SlideFragment>()
        // the entries open their screens once the token check has answered (else the login screen)
        waitFor("profile") { main.has(R.id.tv_sf_login_out) && menu.mViewModel.checkTokenSuccess.value == true }
        main.click(id)
        return next()
    }

    /** The dialog on screen that holds view [id]. */
    fun dialogWith(id: Int): Dialog {
        waitFor("dialog") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null } }
        return ShadowDialog.getShownDialogs().first { it.isShowing && it.findViewById<View>(id) != null }
    }

    /** The system's permission screen: the user allows everything asked. */
    fun answerPermissions(activity: Activity) {
        waitFor("permission request") { shadowOf(activity).lastRequestedPermission != null }
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(app).clearNextStartedActivities()
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
    }

    fun loginScreen(): Activity {
        val login = start(LoginActivity::class.java)
        waitFor("login types") { login.has(R.id.btn_cltf_phone) }
        return login
    }

    /** Types the SMS code one digit at a time into the code boxes. */
    fun enterCode(screen: Activity, code: String) = code.forEach { screen.type(R.id.et_teta_input, it.toString()) }

    /** WeChat is installed: its package, signed with the certificate the SDK checks, at the SDK level the SDK is built for. */
    fun wechatInstalled() {
        val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(android.content.pm.Signature(cert))
            applicationInfo = android.content.pm.ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT) }
            }
        })
    }

    /** WeChat hands the app its auth code as WeChat does: a SendAuth.Resp sent through the SDK's message channel. */
    fun wechatAnswers(code: String, state: String = "wechat_sdk_demo_test") {
        val resp = SendAuth.Resp().apply { this.code = code; this.state = state; errCode = 0 }
        val wechat = object : android.content.ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            bundle = Bundle().also { resp.toBundle(it); it.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG) }
        })
        start(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity)
    }
}
