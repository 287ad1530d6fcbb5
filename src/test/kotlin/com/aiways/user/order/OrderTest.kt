package com.aiways.user.order

import android.app.Activity
import android.content.ComponentName
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.waitFor
import com.jalrenix.general_framework.mqtt.MQTTService
import com.jalrenix.general_framework.ui.activity.MainActivity
import com.jalrenix.general_framework.ui.fragment.specialtrain.SpecialUseFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J9-J12: ordering a ride from the four tabs of the main screen's ride page. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The main screen as the launcher reaches it, logged in as [phone], permissions allowed. */
    private fun mainScreen(phone: String): MainActivity {
        backend()
        loggedIn(phone)
        val mqtt = Robolectric.buildService(MQTTService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MQTTService::class.java), mqtt.onBind(null))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("permission request") { shadowOf(main).lastRequestedPermission != null }
        val asked = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        return main
    }

    /** The ride tab of type [T], once its view is up. */
    private fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { if (it.isAdded) all(it.childFragmentManager.fragments) else emptyList() }

    private inline fun <reified T : Fragment> FragmentActivity.tab(): T {
        waitFor("tab ${T::class.simpleName}") { all(supportFragmentManager.fragments).any { it is T && it.view != null } }
        return all(supportFragmentManager.fragments).first { it is T } as T
    }

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id)!!.performClick()
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    /** Starts the activity the app just asked for, as Android does. */
    private fun next(): FragmentActivity {
        val intent = shadowOf(app).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
    }

    /** On the address screen: search [keyword] and tap the first place found. */
    private fun pickPlace(screen: Activity, keyword: String) {
        screen.findViewById<EditText>(R.id.cet_saf_input).setText(keyword)
        val list = screen.findViewById<RecyclerView>(R.id.rv_saf_adress)
        waitFor("places") { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    /** The car types priced for the route, once the estimate is in. */
    private fun carTypes(screen: Activity): RecyclerView {
        val types = screen.findViewById<RecyclerView>(R.id.rv_sctf_content)
        waitFor("estimate") { types != null && types.isShown && (types.adapter?.itemCount ?: 0) > 0 }
        return types
    }

    /** J9: destination by search, three priced car types, submit; the tab shows matching. */
    @Test
    fun j9_hailNow() {
        val main = mainScreen("13800000090")
        val now = main.tab<SpecialUseFragment>()
        now.click(R.id.rl_icp_to)
        val select = next()
        pickPlace(select, "天安门")
        assertEquals(3, carTypes(select).adapter!!.itemCount)
        select.click(R.id.tv_sctf_call_car)
        waitFor("order submitted") { select.isFinishing }
        waitFor("matching") { now.requireView().findViewById<View>(R.id.cl_suf_match_driver).isShown }
        assertEquals(1, backend.BackendServer.orders("13800000090").size)
    }
}
