package com.aiways.user.order

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit
import com.jalrenix.general_framework.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.android.controller.ActivityController
import com.aiways.user.account.AccountKit.tapRow
import com.aiways.user.ride.RideKit

/** What the order tests do as the user: reach a ride tab, pick a place, wait for prices. */
object OrderKit {
    private val app get() = RuntimeEnvironment.getApplication()

    var main: ActivityController<MainActivity>? = null

    /** The main screen logged in as [phone] and its ride tab of type [T], once that tab's view is up. */
    inline fun <reified T : Fragment> tab(phone: String): T {
        backend()
        loggedIn(phone)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return find(main!!.get(), T::class.java)
    }

    /** The screen the main screen just started; the main screen goes to the background, as Android does. */
    fun open(): Activity {
        main!!.pause().stop()
        return AccountKit.next()
    }

    /** Back on the main screen once [screen] finished. */
    fun back(screen: Activity) {
        waitFor("${screen.javaClass.simpleName} finished", 30_000) { screen.isFinishing }
        main!!.restart().resume()
    }

    /** Back on the main screen with what [screen] answered to the main screen's request. */
    fun result(screen: Activity) {
        waitFor("${screen.javaClass.simpleName} finished", 30_000) { screen.isFinishing }
        shadowOf(main!!.get()).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        main!!.restart().resume()
    }

    /** Taps [id] until a screen opens (taps within a second of the last one are ignored by the app). */
    fun tapUntilOpened(tab: Fragment, id: Int): Activity {
        later("${tab.javaClass.simpleName} opens a screen") { tab.click(id); shadowOf(app).peekNextStartedActivity() != null }
        return open()
    }

    /** The confirm button of the picker shown over [screen] (in a dialog or on the screen itself). */
    fun picker(screen: Activity, id: Int): View {
        var found: View? = null
        later("picker") {
            found = (ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView } + screen.window.decorView)
                .firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
            found != null
        }
        return found!!
    }

    fun close() {
        main?.let { if (!it.get().isDestroyed) runCatching { it.pause().stop().destroy() } }
        main = null
        AccountKit.closeAll()
    }

    fun <T : Fragment> find(main: FragmentActivity, cls: Class<T>): T {
        waitFor("tab ${cls.simpleName}", 30_000) { RideKit.all(main.supportFragmentManager.fragments).any { cls.isInstance(it) && it.view != null } }
        return cls.cast(RideKit.all(main.supportFragmentManager.fragments).first { cls.isInstance(it) })!!
    }

    fun Fragment.click(id: Int) = requireView().findViewById<View>(id)!!.performClick()
    fun Fragment.shown(id: Int) = requireView().findViewById<View>(id)?.isShown == true

    /** On the address screen: search [keyword] and tap the first place found. */
    fun pickPlace(screen: Activity, keyword: String) {
        screen.findViewById<EditText>(R.id.cet_saf_input).setText(keyword)
        tapNamed(screen.findViewById(R.id.rv_saf_adress), keyword)
    }

    /** Taps the first shown row of [list] whose name holds [name], as a user reads a row before tapping it. */
    fun tapNamed(list: RecyclerView, name: String) {
        var row = -1
        waitFor("a row naming $name", 30_000) {
            row = (0 until (list.adapter?.itemCount ?: 0)).indexOfFirst { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tv_saa_name)?.text?.contains(name) == true }
            row >= 0
        }
        list.tapRow(row, R.id.cl_saa_content)
    }

    /** The car types priced for the route, once the estimate is in. */
    fun carTypes(screen: Activity): RecyclerView {
        waitFor("estimate", 30_000) { screen.findViewById<RecyclerView>(R.id.rv_sctf_content)?.let { it.isShown && (it.adapter?.itemCount ?: 0) > 0 } == true }
        return screen.findViewById(R.id.rv_sctf_content)
    }

    /** Waits for [cond] while the screen's clock moves on (delayed posts run). */
    fun later(what: String, cond: () -> Boolean) = waitFor(what, 30_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); cond() }

    fun orders(phone: String) = backend.BackendServer.orders(phone).map { seq -> synchronized(backend.Store) { backend.Store.orders[seq]!! } }
}
