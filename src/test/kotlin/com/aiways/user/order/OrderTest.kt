package com.aiways.user.order

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.pay.PayKit
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.account.AccountKit.type
import com.aiways.user.order.OrderKit.carTypes
import com.aiways.user.order.OrderKit.click
import com.aiways.user.order.OrderKit.later
import com.aiways.user.order.OrderKit.orders
import com.aiways.user.order.OrderKit.picker
import com.aiways.user.order.OrderKit.pickPlace
import com.aiways.user.order.OrderKit.shown
import com.aiways.user.order.OrderKit.tapNamed
import com.aiways.user.order.OrderKit.tapUntilOpened
import com.aiways.user.ride.RideKit.backTwice
import com.jalrenix.general_framework.ui.adapter.SearchAddressAdapter
import com.jalrenix.general_framework.ui.fragment.callforother.GenerationCallingFragment
import com.jalrenix.general_framework.ui.fragment.reservedcar.AppointmentFragment
import com.jalrenix.general_framework.ui.fragment.specialtrain.SpecialUseFragment
import com.jalrenix.general_framework.ui.fragment.transferstation.TransferStationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/** J9-J12: ordering a ride from the ride tabs of the main screen, and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {
    @After fun close() = OrderKit.close()

    /** On the address screen [select]: the destination found by search, the first car type, submit. */
    private fun orderTo(select: android.app.Activity, place: String) {
        pickPlace(select, place)
        carTypes(select)
        select.click(R.id.tv_sctf_call_car)
    }

    /** The user leaves the app with the back key twice; Android destroys the screens and a few seconds pass. */
    private fun leaveApp() {
        OrderKit.main!!.get().backTwice()
        OrderKit.close()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    }

    /** J9: start and destination by search, three priced car types, submit; the start keeps its name; the tab shows matching. */
    @Test
    fun j9_hailNow() {
        val now = OrderKit.tab<SpecialUseFragment>("13800000090")
        later("located start") { now.requireView().findViewById<TextView>(R.id.tv_icp_travel_from_name).text.let { it.isNotEmpty() && it != "获取定位中..." } }
        now.click(R.id.rl_icp_from)
        val start = OrderKit.open()
        // typed quickly: the answer for "华强" comes after the list was cleared for "华强北", and is dropped
        start.type(R.id.cet_saf_input, "华强")
        start.type(R.id.cet_saf_input, "华强北")
        val places = start.findViewById<RecyclerView>(R.id.rv_saf_adress)
        later("places") { places.adapter!!.itemCount > 0 }
        assertTrue((places.adapter as SearchAddressAdapter).data.all { it.addressTitle.contains("华强北") })
        pickPlace(start, "华强北")
        OrderKit.back(start)
        val select = tapUntilOpened(now, R.id.rl_icp_to)
        pickPlace(select, "天安门")
        assertEquals(3, carTypes(select).adapter!!.itemCount)
        select.click(R.id.tv_sctf_call_car)
        OrderKit.back(select)
        later("matching") { now.shown(R.id.cl_suf_match_driver) }
        val order = orders("13800000090").single()
        assertEquals("华强北" to "天安门", order.getOnAddress to order.getOffAddress)
    }

    /** J10: the destination asks for a time first; the order carries the picked time. */
    @Test
    fun j10_reserve() {
        val reserve = OrderKit.tab<AppointmentFragment>("13800000100")
        reserve.click(R.id.rl_icpa_to)
        picker(OrderKit.main!!.get(), R.id.tv_af_chose_time_dialog).performClick()
        val time = reserve.planGetOnTime
        val select = tapUntilOpened(reserve, R.id.rl_icpa_to)
        orderTo(select, "故宫")
        OrderKit.back(select)
        assertEquals(time, orders("13800000100").single().planGetOnTime)
    }

    /** J11: 送站 lists the current city's stations on first open; train number and date, then the destination and the delay after arrival; the order meets the train. */
    @Test
    fun j11_meetAtStation() {
        val station = OrderKit.tab<TransferStationFragment>("13800000110")
        station.click(R.id.rb_rsf_2)
        val stations = tapUntilOpened(station, R.id.rl_icpts_to)
        val list = stations.findViewById<RecyclerView>(R.id.rv_sasf_adress)
        later("the city's stations") { (list.adapter?.itemCount ?: 0) == 3 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("上海站", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_saa_name).text.toString())
        stations.click(R.id.tv_sasf_cancel)
        OrderKit.back(stations)
        station.click(R.id.rb_rsf_1)
        station.click(R.id.rl_icpts_from_meet)
        val dialog = dialogWith(R.id.cet_stf_number)
        dialog.findViewById<EditText>(R.id.cet_stf_number).setText("G101")
        dialog.findViewById<View>(R.id.ctv_tnd_sure).performClick()
        picker(OrderKit.main!!.get(), R.id.tv_tnco_chose_time_dialog).performClick()
        later("meet panel") { station.shown(R.id.cl_icpts_meet) }
        station.click(R.id.rl_icpts_to_meet)
        val select = OrderKit.open()
        orderTo(select, "国贸")
        picker(select, R.id.tv_tnco_chose_time_dialog).performClick()
        later("order submitted") { select.click(R.id.tv_sctf_call_car); select.isFinishing }
        val order = orders("13800000110").single()
        assertEquals("G101" to 1, order.trainNum to order.deliver)
    }

    /** J11, 送站 for now: start by search, the station from the list; matched on the tab, leaving the app throws nothing. */
    @Test
    fun j11_dropOffNowThenLeave() {
        val station = OrderKit.tab<TransferStationFragment>("13800000111")
        station.click(R.id.rb_rsf_2)
        station.click(R.id.rl_icpts_from)
        val start = OrderKit.open()
        pickPlace(start, "陆家嘴")
        OrderKit.back(start)
        val stations = tapUntilOpened(station, R.id.rl_icpts_to)
        tapNamed(stations.findViewById(R.id.rv_sasf_adress), "上海南站")
        carTypes(stations)
        stations.click(R.id.tv_sctf_call_car)
        OrderKit.back(stations)
        later("matching") { station.shown(R.id.cl_tsf_match_driver) }
        leaveApp()
    }

    /** J12: the passenger's phone first, then the destination; the order is for that phone. */
    @Test
    fun j12_callForOther() {
        val other = OrderKit.tab<GenerationCallingFragment>("13800000120")
        other.click(R.id.rl_icpc_to)
        val passenger = OrderKit.open()
        passenger.type(R.id.cet_pif_phone, "13900000121")
        passenger.click(R.id.tv_sctf_call_car)
        OrderKit.result(passenger)
        assertEquals("13900000121", other.requireView().findViewById<TextView>(R.id.tv_icpc_other_call).text.toString())
        val select = tapUntilOpened(other, R.id.rl_icpc_to)
        orderTo(select, "天安门")
        OrderKit.back(select)
        assertEquals("13900000121", orders("13800000120").single().passengerPhone)
        later("matching on the tab") { other.shown(R.id.cl_gcf_match_driver) }
        later("and on the 现在 tab") { OrderKit.find(OrderKit.main!!.get(), SpecialUseFragment::class.java).shown(R.id.cl_suf_match_driver) }
        leaveApp()
    }

    /** The backend's refusals are shown and the screen stays: a start outside the served area; an order while a trip is unpaid. */
    @Test
    fun refusalsShowBackendMessage() {
        val now = OrderKit.tab<SpecialUseFragment>("13800000091")
        val cities = backend.World.cities
        val i = cities.indexOfFirst { it.cityName == "上海市" }
        val shanghai = cities[i]
        cities[i] = shanghai.run { backend.World.City(cityId, cityName, cityFirstChar, lat, lng, groupId, listOf(11)) } // rides stopped there
        try {
            now.click(R.id.rl_icp_from)
            val start = OrderKit.open()
            pickPlace(start, "人民广场")
            later("area refused") { ShadowToast.getTextOfLatestToast() == "当前区域暂未开通服务" }
            assertFalse(start.isFinishing)
            start.click(R.id.tv_saf_cancel)
            OrderKit.back(start)
        } finally {
            cities[i] = shanghai
        }
        val select = tapUntilOpened(now, R.id.rl_icp_to)
        PayKit.finishedTrip("13800000091")
        orderTo(select, "外滩")
        later("order refused") { ShadowToast.getTextOfLatestToast() == "您有未完成的订单" }
        assertFalse(select.isFinishing)
    }

    /** The reservation picker offers only times ahead; a passenger phone shorter than 11 digits is refused. */
    @Test
    fun pickerAheadAndPassengerPhone() {
        val reserve = OrderKit.tab<AppointmentFragment>("13800000101")
        val startedAt = System.currentTimeMillis()
        reserve.click(R.id.rl_icpa_to)
        picker(OrderKit.main!!.get(), R.id.tv_af_chose_time_dialog).performClick()
        assertTrue(reserve.planGetOnTime, SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(reserve.planGetOnTime)!!.time > startedAt)

        val other = OrderKit.find(OrderKit.main!!.get(), GenerationCallingFragment::class.java)
        other.click(R.id.rl_icpc_to)
        val passenger = OrderKit.open()
        passenger.type(R.id.cet_pif_phone, "1390000012")
        passenger.click(R.id.tv_sctf_call_car)
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast())
        assertFalse(passenger.isFinishing)
    }
}
