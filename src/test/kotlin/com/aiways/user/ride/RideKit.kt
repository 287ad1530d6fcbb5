package com.aiways.user.ride

import android.app.Activity
import android.content.ComponentName
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit
import com.aiways.user.pay.PayKit
import com.jalrenix.general_framework.mqtt.MQTTService
import com.jalrenix.general_framework.ui.fragment.specialtrain.SpecialUseFragment
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.junit.Assert.fail
import java.util.concurrent.TimeUnit

/** What the ride-following tests do as the user, Android and the backend's drivers. */
object RideKit {
    val app get() = RuntimeEnvironment.getApplication()

    /** [phone] logged in with a car hailed now in Shanghai (serviceType 11), as the 现在 tab submits it; returns the order number. */
    fun hailed(phone: String): String {
        backend()
        loggedIn(phone)
        runBlocking {
            GeminiRepository().submitOrder("上海市,上海市,", "", "0", 8000, 1200, 3102, 1, "外滩", 31.2400, 121.4900,
                "人民广场", 31.2304, 121.4737, 0, 0, 1, 1, "", phone, 30f, "", 0, 11, "", 1)
        }
        return backend.BackendServer.orders(phone).first()
    }

    /** Android binds MQTTService when the main screen asks for it (as in StartApp). */
    fun mqttBindable() {
        val mqtt = Robolectric.buildService(MQTTService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MQTTService::class.java), mqtt.onBind(null))
    }

    /** Like TestSupport.waitFor, but the main looper's clock keeps pace with the wall clock (the screens post delayed work and count down). */
    fun waitLive(what: String, timeoutMs: Long = 30_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val now = System.currentTimeMillis()
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
            last = now
            if (cond()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { if (it.isAdded) all(it.childFragmentManager.fragments) else emptyList() }

    inline fun <reified T : Fragment> FragmentActivity.fragment(timeoutMs: Long = 60_000): T {
        waitFor("${T::class.simpleName}", timeoutMs) { all(supportFragmentManager.fragments).any { it is T && it.view != null } }
        return all(supportFragmentManager.fragments).first { it is T && it.view != null } as T
    }

    /** The main screen's ride page with its 现在 tab tapped. */
    fun nowTab(): Pair<FragmentActivity, SpecialUseFragment> {
        mqttBindable()
        val main = AccountKit.mainScreen() as FragmentActivity
        if (shadowOf(main).lastRequestedPermission != null) AccountKit.answerPermissions(main)
        val now = main.fragment<SpecialUseFragment>()
        with(PayKit) { main.tapText("现在") }
        return main to now
    }

    /** The user leaves the app with the back key pressed twice. */
    fun Activity.backTwice() = repeat(2) { for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK)) }

    fun Fragment.shown(id: Int) = requireView().findViewById<View>(id).isShown
    fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
}
