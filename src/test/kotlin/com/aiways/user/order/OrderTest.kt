package com.aiways.user.order

import android.app.Activity
import android.content.ComponentName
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
import com.jalrenix.general_framework.mqtt.MQTTService
import com.jalrenix.general_framework.ui.activity.MainActivity
import com.jalrenix.general_framework.ui.fragment.specialtrain.SpecialUseFragment
import com.jalrenix.general_framework.ui.fragment.reservedcar.AppointmentFragment
import com.jalrenix.general_framework.ui.fragment.transferstation.TransferStationFragment
import com.jalrenix.general_framework.ui.fragment.callforother.GenerationCallingFragment
import com.jalrenix.general_framework.ui.fragment.callforother.activity.PassengerInformationActivity
import com.jalrenix.general_framework.util.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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

    /** J10: the destination asks for a time first; the picker sets it, and the order carries it. */
    @Test
    fun j10_reserve() {
        val main = mainScreen("13800000100")
        val reserve = main.tab<AppointmentFragment>()
        reserve.click(R.id.rl_icpa_to)
        waitFor("time picker") { main.window.decorView.findViewById<View>(R.id.tv_af_chose_time_dialog)?.isShown == true }
        main.window.decorView.findViewById<View>(R.id.tv_af_chose_time_dialog).performClick()
        val shown = reserve.requireView().findViewById<TextView>(R.id.ctv_af_chose_time).text.toString()
        assertTrue(shown, shown.endsWith("出发"))
        Thread.sleep(1100)
        reserve.click(R.id.rl_icpa_to)
        val select = next()
        pickPlace(select, "故宫")
        carTypes(select)
        select.click(R.id.tv_sctf_call_car)
        waitFor("order submitted") { select.isFinishing }
        val seq = backend.BackendServer.orders("13800000100").single()
        assertEquals(reserve.planGetOnTime, synchronized(backend.Store) { backend.Store.orders[seq]!!.planGetOnTime })
    }

    /** J11: train number, arrival date, the meet-at-station panel, destination, delay after arrival; the order carries the train. */
    @Test
    fun j11_meetAtStation() {
        val main = mainScreen("13800000110")
        val station = main.tab<TransferStationFragment>()
        station.click(R.id.rl_icpts_from_meet)
        val dialog = ShadowDialog.getLatestDialog()
        waitFor("train number dialog") { dialog?.isShowing == true }
        dialog.findViewById<EditText>(R.id.cet_stf_number).setText("G101")
        dialog.findViewById<View>(R.id.ctv_tnd_sure).performClick()
        confirm(main, R.id.tv_tnco_chose_time_dialog)
        waitFor("meet panel") { station.requireView().findViewById<View>(R.id.cl_icpts_meet).isShown }
        assertEquals("G101", SpUtil.getString("station_trainNumber", ""))
        station.click(R.id.rl_icpts_to_meet)
        val select = next()
        pickPlace(select, "国贸")
        carTypes(select)
        select.click(R.id.tv_sctf_call_car)
        confirm(select, R.id.tv_tnco_chose_time_dialog)
        Thread.sleep(1100)
        select.click(R.id.tv_sctf_call_car)
        waitFor("order submitted") { select.isFinishing }
        val seq = backend.BackendServer.orders("13800000110").single()
        assertEquals("G101", synchronized(backend.Store) { backend.Store.orders[seq]!!.trainNum })
    }

    /** Taps picker button [id] once the picker is on [screen]. */
    private fun confirm(screen: Activity, id: Int) {
        waitFor("picker") { screen.window.decorView.findViewById<View>(id)?.isShown == true }
        screen.window.decorView.findViewById<View>(id).performClick()
    }

    /** J12: the passenger's phone first, then the destination; the order is for that phone and shows on the 代叫 tab. */
    @Test
    fun j12_callForOther() {
        val main = mainScreen("13800000120")
        val other = main.tab<GenerationCallingFragment>()
        other.click(R.id.rl_icpc_to)
        val asked = shadowOf(app).nextStartedActivity!!
        val passenger = Robolectric.buildActivity(PassengerInformationActivity::class.java, asked).setup().get()
        passenger.findViewById<EditText>(R.id.cet_pif_phone).setText("13900000121")
        passenger.click(R.id.tv_sctf_call_car)
        shadowOf(main).receiveResult(asked, shadowOf(passenger).resultCode, shadowOf(passenger).resultIntent)
        assertEquals("13900000121", other.requireView().findViewById<TextView>(R.id.tv_icpc_other_call).text.toString())
        Thread.sleep(1100)
        other.click(R.id.rl_icpc_to)
        val select = next()
        pickPlace(select, "天安门")
        carTypes(select)
        select.click(R.id.tv_sctf_call_car)
        waitFor("order submitted") { select.isFinishing }
        waitFor("tab shows the order") { !other.requireView().findViewById<View>(R.id.cl_gcf_place).isShown }
        val seq = backend.BackendServer.orders("13800000120").single()
        assertEquals("13900000121", synchronized(backend.Store) { backend.Store.orders[seq]!!.passengerPhone })
    }
}
