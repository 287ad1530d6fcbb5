/*
 * Runs the free-ride flow under Robolectric. It serves city 310100 again through World.serveCity
 * and books a free-ride order for the user. It then opens the 顺风车 tab and checks the token and
 * latitude handed to the mini-program host. A tradePay event follows, checked against the reply
 * sent back. Last, it opens the carpool order list and checks the redirect path of the tapped row.
 * World.cities and the DCUniMPSDK singleton are shared state: tearDown restores the city entry,
 * and the test closes any open mini program before tapping the tab.
 */
package com.aiways.user.ride

import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.tapRow
import com.aiways.user.pay.PayKit.shows
import com.aiways.user.pay.PayKit.tapText
import com.aiways.user.ride.RideKit.waitLive
import com.jalrenix.general_framework.util.SpUtil
import backend.World
import io.dcloud.feature.sdk.DCUniMPSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

/** J32: free ride and carpool orders, handed to the mini-program host. */
@RunWith(RobolectricTestRunner::class)
class RideFreeRideTest {
    /**
     * Captured when the test class is built, before serveCity runs, so its lat and lng feed
     * serveCity and tearDown can write this entry back.
     */
    private val shanghai = World.cities.first { it.cityId == 310100 }

    @After
    fun tearDown() {
        AccountKit.closeAll()
        // Puts the captured entry back at its own index, so later tests see Shanghai as it was
        // before serveCity.
        World.cities[World.cities.indexOfFirst { it.cityId == 310100 }] = shanghai
    }

    private val host get() = DCUniMPSDK.getInstance()

    /** J32: the 顺风车 tab opens the mini program with the token and the located position; its pay request reaches Alipay; a carpool order opens its detail page. */
    @Test
    fun j32_freeRide() {
        backend()
        loggedIn("13800000320")
        World.serveCity(310100, "上海市", shanghai.lat, shanghai.lng, 1, 2, 11)
        val seq = backend.FreeRides.booked("13800000320", false, "人民广场", "虹桥站", 7)
        // Closes any app left running so that currentApp below is the one the tab starts.
        host.closeCurrentApp()
        val main = AccountKit.mainScreen()
        // The main screen may stop on a permission request, and answering it lets location and the
        // tabs load.
        if (shadowOf(main).lastRequestedPermission != null) AccountKit.answerPermissions(main)
        waitLive("free-ride tab", 60_000) { main.shows("顺风车") }
        main.tapText("顺风车")
        val started = host.currentApp!!
        assertEquals(SpUtil.getString("token", ""), started.arguments!!.getString("token"))
        // Latitude must be within 0.05 degrees of 31.23, so the located Shanghai position is
        // passed on; the message shows all arguments on failure.
        assertTrue(started.arguments.toString(), abs(started.arguments!!.getDouble("latitude") - 31.23) < 0.05)

        host.receiveUniMPEvent("tradePay", JSONObject().put("type", 3).put("prePayInfo", "app_id=2021000000000000&out_trade_no=FP1&total_amount=12.00"))
        // The reply is posted through the main looper, so waitLive advances it until the host has
        // recorded a sent event.
        waitLive("pay result to the mini program", 30_000) { host.sentEvents.isNotEmpty() }
        // no Alipay on the device: the payment fails and the mini program is told so
        assertEquals("tradePay" to """{"code":"0"}""", host.sentEvents.last().let { it.first to it.second.toString() })

        val orders = AccountKit.fromMenu(R.id.tv_sf_order)
        orders.tapText("顺风车乘客")
        // The passenger list sits in a nested fragment, so RideKit.all walks the child managers of
        // every added fragment to find it.
        val list = RideKit.all((orders as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments)
            .first { it is com.jalrenix.general_framework.ui.fragment.user.MyPassengerFragment }.requireView().findViewById<RecyclerView>(R.id.rv_moa_order)
        waitLive("carpool orders", 60_000) { list.findViewHolderForAdapterPosition(0) != null }
        list.tapRow(0, R.id.cl_moa_content)
        // The path must carry status 7 and the seq returned by booked, the values the order was
        // booked with.
        assertTrue(host.currentApp!!.redirectPath!!, host.currentApp!!.redirectPath!!.contains("orderStatus=7&orderSeq=$seq"))
        assertEquals(SpUtil.getString("token", ""), host.currentApp!!.arguments!!.getString("token"))
    }
}
