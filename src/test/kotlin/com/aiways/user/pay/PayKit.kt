package com.aiways.user.pay

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.aiways.user.TestSupport.waitFor
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the pay tests do as the user, the backend's world or the payment platforms. */
object PayKit {
    val app get() = RuntimeEnvironment.getApplication()

    /** All texts shown under [v]. */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    fun Activity.shows(text: String) = texts(window.decorView).any { it.contains(text) }
    fun Activity.waitShows(text: String) = waitFor("'$text' on screen") { shows(text) }

    /** Taps the first shown view whose text is [text]. */
    fun Activity.tapText(text: String) {
        waitShows(text)
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
            else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        var v = find(window.decorView)!!
        // a TabLayout tab has no click listener: its own click selects it
        while (!v.hasOnClickListeners() && v !is TabLayout.TabView && v.parent is View) v = v.parent as View
        v.performClick()
    }

    fun RecyclerView.rows() = adapter?.itemCount ?: 0

    /** Starts the activity the app just asked for, as Android does. */
    fun next(): Activity {
        waitFor("next screen") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** A ride booked by [phone] in Shanghai, driven to its end with a bill; returns the order number. */
    fun finishedTrip(phone: String): String {
        runBlocking {
            GeminiRepository().submitOrder("上海市,上海市,", "", "0", 8000, 1200, 3102, 1, "人民广场", 31.2304, 121.4737,
                "外滩", 31.2400, 121.4900, 0, 0, 1, 1, "", phone, 30f, "", 0, 1, "", 1)
        }
        val seq = backend.BackendServer.orders(phone).first()
        backend.BackendServer.advanceTo(seq, 7)
        // the order list asks for orders older than "now" in whole seconds: let the order's second pass
        val second = System.currentTimeMillis() / 1000
        waitFor("a later second") { System.currentTimeMillis() / 1000 > second }
        return seq
    }

    fun user(phone: String) = synchronized(backend.Store) { backend.Store.userByPhone(phone, false)!! }
}
