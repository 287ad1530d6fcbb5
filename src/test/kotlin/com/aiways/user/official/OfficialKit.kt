package com.aiways.user.official

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aiways.user.R
import com.aiways.user.TestSupport
import com.aiways.user.account.AccountKit
import com.aiways.user.pay.PayKit
import com.jalrenix.general_framework.ui.activity.MainActivity
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** What the official-car tests do as the user: open screens, tap, type, pick from lists. */
object OfficialKit {
    val app get() = RuntimeEnvironment.getApplication()

    fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    fun Activity.has(id: Int) = findViewById<View>(id)?.isShown == true
    fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Taps the screen at the middle of [id], as a finger does: whatever lies on top there takes it. */
    fun Activity.tapAt(id: Int) {
        val v = findViewById<View>(id)!!
        val xy = IntArray(2).also { v.getLocationInWindow(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            val t = SystemClock.uptimeMillis()
            val e = MotionEvent.obtain(t, t, it, xy[0] + v.width / 2f, xy[1] + v.height / 2f, 0)
            window.decorView.dispatchTouchEvent(e)
            e.recycle()
        }
        ShadowLooper.idleMainLooper()
    }

    /** Lets the screens run for three seconds, so that late answers come in. */
    fun settle() {
        val until = System.currentTimeMillis() + 3_000
        waitFor("later answers") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); System.currentTimeMillis() > until }
    }

    /** Waits as long as a screen loading from a busy backend may take (the machine is shared). */
    fun waitFor(what: String, cond: () -> Boolean) = TestSupport.waitFor(what, 60_000, cond)

    /** The main screen with its official-car tab open; the tab shows once the located city's services arrive. */
    fun officialTab(main: Activity = AccountKit.start(MainActivity::class.java)): Activity {
        fun tab(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == "公务用车") v
            else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { tab(v.getChildAt(it)) } else null
        waitFor("official tab") { tab(main.window.decorView) != null }
        tab(main.window.decorView)!!.performClick()
        // the pager scrolls to the page over the next frames
        val frame = Canvas(Bitmap.createBitmap(main.window.decorView.width, main.window.decorView.height, Bitmap.Config.ARGB_8888))
        waitFor("official page in place") {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            main.window.decorView.draw(frame)
            val pager = main.findViewById<ViewPager>(R.id.vp_mf_viewpager)
            main.has(R.id.cl_ovf_offical_approved) && pager.scrollX == pager.currentItem * pager.width
        }
        return main
    }

    /** A company department with an approver; [phones] are its members. */
    fun company(approver: String, vararg phones: String) {
        phones.forEach { backend.BackendServer.joinOrg(it, "综合办") }
        backend.BackendServer.joinOrg(approver, "综合办", approver = true)
    }

    /** The backend's record of application [id]. */
    fun flow(id: Int) = synchronized(backend.Store) { backend.Store.flows.getValue(id) }

    /** The logged-in member applies for a car tomorrow at 9, 60 minutes (as the form sends it); returns its id. */
    fun applied(reason: String): Int = runBlocking {
        val day = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(System.currentTimeMillis() + 86_400_000))
        GeminiRepository().userVehicleApply("虹桥火车站", 31.2003, 121.3262, "人民广场", 31.2363, 121.4801, "", "", 1,
            "$day 09:00:00", 60, reason, 1, 1, 0)
        synchronized(backend.Store) { backend.Store.flows.keys.max() }
    }

    /** The logged-in approver agrees to (0) or refuses (1) application [id], as the to-do list sends it. */
    fun decided(id: Int, result: Int, reason: String = "") =
        runBlocking { GeminiRepository().optTask(reason, result, flow(id).steps.last().taskId) }

    fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(app, cls)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return AccountKit.start(cls, intent)
    }

    /** Rows shown in list [list] once it holds at least [count]. */
    fun Activity.rows(list: Int, count: Int = 1): RecyclerView {
        waitFor("$count rows") { findViewById<RecyclerView>(list)?.let { it.isShown && it.childCount >= count } == true }
        return findViewById(list)!!
    }

    fun Activity.tapRow(list: Int, position: Int, id: Int) =
        rows(list, position + 1).getChildAt(position).findViewById<View>(id)!!.performClick()

    /** Searches [keyword] on the place page the row [rowId] opens and takes the first place found. */
    fun Activity.pickPlace(rowId: Int, keyword: String) {
        click(rowId)
        waitFor("place page") { has(R.id.cet_saf_input) }
        // typed quickly: the answer for the shorter keyword comes after the list was cleared for the whole one
        type(R.id.cet_saf_input, keyword.dropLast(1))
        type(R.id.cet_saf_input, keyword)
        waitFor("'$keyword' found") { rows(R.id.rv_saf_adress).getChildAt(0).let { PayKit.texts(it).any { t -> t.contains(keyword) } } }
        tapRow(R.id.rv_saf_adress, 0, R.id.cl_saa_content)
        waitFor("place taken") { !has(R.id.cet_saf_input) }
    }

    /** Fills the application form: use type, time (the first offered), duration, places, model, reason. */
    fun Activity.fillApplication(reason: String) {
        click(R.id.cl_vuaa_vehicle_type)
        tapRow(R.id.rv_cctf_car_type, 0, R.id.cl_occta_content)
        waitFor("use type") { has(R.id.tv_vuaa_submit) && text(R.id.tv_vuaa_vehicle_type) != "请选择" }
        click(R.id.cl_vuaa_driving_time)
        click(R.id.tv_finish)
        pickPlace(R.id.cl_vuaa_boarding_point, "人民广场")
        pickPlace(R.id.cl_vuaa_drop_off_point, "虹桥火车站")
        click(R.id.cl_vuaa_selected_model)
        waitFor("model picker") { has(R.id.tv_finish) }
        click(R.id.tv_finish)
        type(R.id.et_vuaa_input, reason)
    }
}
