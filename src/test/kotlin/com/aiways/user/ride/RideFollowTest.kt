/*
 * Follows a hailed ride on the ride page's 现在 tab. The test moves the order along at the backend
 * with advance and advanceTo, then checks the tab's panels, the map fragment's overlays, the dial
 * intent and the cancel dialog. RideKit.hailed creates the order and RideKit.nowTab opens the main
 * screen on that tab. Order statuses are read from Store.orders while holding the Store's monitor.
 * A cancel counts as done when the status is 0 and the place panel is shown again.
 */
package com.aiways.user.ride

import android.content.Intent
import android.graphics.Color
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Polyline
import com.aiways.user.R
import com.aiways.user.ride.RideKit.waitLive
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.pay.PayKit.texts
import com.aiways.user.ride.RideKit.backTwice
import com.aiways.user.ride.RideKit.click
import com.aiways.user.ride.RideKit.fragment
import com.aiways.user.ride.RideKit.shown
import com.aiways.user.ride.RideKit.text
import com.jalrenix.general_framework.ui.fragment.map.BaiduMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import backend.BackendServer
import backend.Store
import backend.World
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrenix.general_framework.ui.fragment.specialtrain.SpecialTrainFragment
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponNewActivity
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** J13: following a running order on the ride page's 现在 tab. */
@RunWith(RobolectricTestRunner::class)
class RideFollowTest {
    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun tearDown() = AccountKit.closeAll()

    /**
     * `!!` throws if the backend has no order under [seq].
     */
    private fun status(seq: String) = synchronized(Store) { Store.orders[seq]!!.orderStatus }

    /** J13: matching with its countdown, then the driver's pushes (accepted, on the way with distance and track, arrived), call the driver, cancel with the fee. */
    @Test
    fun j13_followOrder() {
        val seq = RideKit.hailed("13800000130")
        val (main, now) = RideKit.nowTab()
        waitLive("matching", 60_000) { now.shown(R.id.cl_suf_match_driver) }
        // Parses the countdown label: "匹配司机中 87s" gives 87, and any other text gives null, so the
        // wait below also covers a label not yet filled in.
        val seconds = { now.text(R.id.tv_suf_match_driver).removePrefix("匹配司机中 ").removeSuffix("s").toIntOrNull() }
        waitLive("matching countdown") { seconds() != null }
        val counted = seconds()!!
        // Any value lower than the first reading shows that the countdown is running.
        waitLive("countdown falling") { seconds()!! < counted }
        // Once the order is moved to status 3, the tab is expected to show 司机出车 with the driver's
        // name.
        BackendServer.advanceTo(seq, 3)
        // The name is read after the move, because only then does the order carry a driver.
        val driver = synchronized(Store) { Store.orders[seq]!!.driverName }
        waitLive("driver on the way", 30_000) { now.text(R.id.tv_suf_status234) == "司机出车" && now.text(R.id.tv_suf_name) == driver }
        waitLive("distance", 30_000) { now.text(R.id.tv_suf_mileage_time).startsWith("司机距离你") }
        val map = main.fragment<BaiduMapFragment>()
        // Waits for a route drawn on the map and for the address label reading 人民广场.
        waitLive("route to the pickup on the map") { map.lastPathString.isNotEmpty() && map.addressView?.findViewById<TextView>(R.id.tv_location_title)?.text == "人民广场" }
        // the stretch already driven is drawn in blue beside the grey route
        waitLive("driven stretch on the map") { map.mBaiduMap!!.overlays.any { it is Polyline && it.color == Color.argb(255, 0, 122, 255) } }
        // One more step: the tab should switch to 已到达.
        BackendServer.advance(seq)
        waitLive("arrived", 30_000) { now.text(R.id.tv_suf_status234) == "已到达" }
        // `===` compares against the fragment's own car bitmap, so only the car marker matches.
        waitLive("car at the pickup") { map.mBaiduMap!!.overlays.any { it is Marker && it.icon === map.mBitmapCar } }

        now.click(R.id.iv_suf_phone)
        // The call permission is answered only if the app asked for it.
        if (shadowOf(main).lastRequestedPermission != null) AccountKit.answerPermissions(main)
        // Only the peek runs while waiting; the started activity is taken once its data has the
        // tel scheme.
        waitLive("dialing", 30_000) { shadowOf(AccountKit.app).peekNextStartedActivity()?.data?.scheme == "tel" }
        val dial = shadowOf(AccountKit.app).nextStartedActivity
        // The whole dial URI is the failure message.
        assertTrue(dial.data.toString(), dial.data!!.schemeSpecificPart.startsWith("170"))

        now.click(R.id.tv_suf_cancel)
        val dialog = dialogWith(R.id.tv_cod_text1)
        // The fee shown is 10.0 because the driver has already arrived.
        assertTrue(texts(dialog.window!!.decorView).toString(), texts(dialog.window!!.decorView).any { it.contains("违约金10.0元") })
        // tvRecordResult confirms the cancel, while tvRecordResult1 keeps the order, as the next
        // test shows.
        dialog.findViewById<android.view.View>(R.id.tvRecordResult).performClick()
        waitLive("cancelled", 30_000) { status(seq) == 0 && now.shown(R.id.ll_icp_place) }
    }

    private fun cancelDialog(): android.app.Dialog = dialogWith(R.id.tv_cod_text1)
    private fun android.app.Dialog.texts() = texts(window!!.decorView)

    /** Cancelling: no fee while matching ("再等等" keeps the order) or just after acceptance, and the wording follows the status. */
    @Test
    fun cancelIsFreeWhileMatchingAndJustAccepted() {
        val seq = RideKit.hailed("13800000131")
        val (_, now) = RideKit.nowTab()
        waitLive("matching", 60_000) { now.shown(R.id.cl_suf_match_driver) }
        now.click(R.id.tv_suf_cancel_order)
        var dialog = cancelDialog()
        assertTrue(dialog.texts().toString(), dialog.texts().containsAll(listOf("很快就匹配到司机了", "再等等")))
        dialog.findViewById<android.view.View>(R.id.tvRecordResult1).performClick()
        // After 再等等 the order is still at status 1.
        assertEquals(1, status(seq))

        // One step from matching takes the order to accepted.
        BackendServer.advance(seq)
        val driver = synchronized(Store) { Store.orders[seq]!!.driverName }
        waitLive("accepted", 30_000) { now.shown(R.id.cl_suf_status234) && now.text(R.id.tv_suf_name) == driver }
        now.click(R.id.tv_suf_cancel)
        dialog = cancelDialog()
        assertTrue(dialog.texts().toString(), dialog.texts().contains("司机已快到达上车点"))
        dialog.findViewById<android.view.View>(R.id.tvRecordResult).performClick()
        waitLive("cancelled", 30_000) { status(seq) == 0 && now.shown(R.id.ll_icp_place) }
        // signum ignores scale: a fee stored as 0.00 gives 0 here, whereas equals(BigDecimal.ZERO)
        // would fail on the scale.
        assertEquals(0, synchronized(Store) { Store.orders[seq]!!.cancelAmount.signum() })
    }

    /** Once the passenger is aboard, a cancel confirmed too late is refused with the backend's message; the tab shows the running fare, and the fare screen its items. */
    @Test
    fun aboardCancelRefusedAndFareShown() {
        val seq = RideKit.hailed("13800000132")
        BackendServer.advanceTo(seq, 4)
        val (_, now) = RideKit.nowTab()
        waitLive("arrived", 60_000) { now.shown(R.id.cl_suf_status234) && now.text(R.id.tv_suf_status234) == "已到达" }
        now.click(R.id.tv_suf_cancel)
        val dialog = cancelDialog()
        // The order moves on after the dialog opened but before the confirm, so the backend
        // refuses a cancel on status 5.
        BackendServer.advance(seq)
        dialog.findViewById<android.view.View>(R.id.tvRecordResult).performClick()
        // showedToast matches any toast shown so far, not only the latest one.
        waitLive("refused") { ShadowToast.showedToast("当前订单状态无法取消") }
        assertEquals(5, status(seq))

        // Elvis binds tighter than >=, so a label that is not a number counts as 0.0 and the wait
        // continues.
        waitLive("fare", 30_000) { now.shown(R.id.cl_suf_status56) && now.text(R.id.tv_suf_real_time_accounting).toDoubleOrNull() ?: 0.0 >= 12.0 }
        now.click(R.id.ll_suf_real_time_accounting)
        val fare = AccountKit.next()
        val items = fare.findViewById<RecyclerView>(R.id.rv_doea_details)
        // The fare screen lists three items.
        waitLive("fare items", 30_000) { (items.adapter?.itemCount ?: 0) == 3 }
        assertTrue(fare.findViewById<TextView>(R.id.tv_doea_car_fee).text.toString().toDouble() >= 12.0)
    }

    /** No driver within the countdown: the no-match panel; 重新呼叫 renews the order at the backend and matching starts again; leaving the app then stops the countdown. */
    @Test
    fun noDriverThenCallAgain() {
        val seq = RideKit.hailed("13800000133")
        val (main, now) = RideKit.nowTab()
        waitLive("matching", 60_000) { now.shown(R.id.cl_suf_match_driver) }
        val created = synchronized(Store) { Store.orders[seq]!!.createTime }
        // 91 seconds of main-looper time let the matching countdown run out without any real
        // waiting.
        ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS)
        waitLive("no driver") { now.shown(R.id.cl_suf_no_match_driver) }
        Thread.sleep(1000) // the renewed order gets a later createTime (seconds)
        now.click(R.id.tv_suf_call_again)
        waitLive("matching again", 30_000) { now.shown(R.id.cl_suf_match_driver) }
        // A later createTime shows the order was renewed rather than kept.
        assertTrue(synchronized(Store) { Store.orders[seq]!!.createTime } > created)
        assertEquals(1, status(seq))
        main.backTwice()
        assertTrue(main.isFinishing)
        AccountKit.closeAll()
        // Everything is closed, then five more seconds are run, so whatever the countdown still
        // has queued runs with no screen left.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    }

    /** An order nobody took is called off with a coupon: the ride page shows the banner below its title and tabs; tapping it opens the coupons and marks it read. */
    @Test
    fun compensationBanner() {
        // The negative window is set before hailing; the finally block puts back 90 even if
        // hailing throws, because World outlives this test.
        World.matchSeconds = -400
        try {
            RideKit.hailed("13800000134")
            // The running order is fetched once while the negative window is still set.
            runBlocking { GeminiRepository().getRunningOrder() }
        } finally {
            World.matchSeconds = 90
        }
        val (main, _) = RideKit.nowTab()
        val ride = main.fragment<SpecialTrainFragment>()
        waitLive("banner", 30_000) { ride.shown(R.id.cl_stf_compensate) }
        val tabs = main.findViewById<android.view.View>(R.id.mi_mf_indicator)
        // Gives the top edge of a view in screen pixels. With tabs at y 100 and 48 high, the
        // banner must start at 148 or lower.
        val top = { v: android.view.View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        waitLive("banner below the title and tabs") { top(ride.requireView().findViewById(R.id.cl_stf_compensate)) >= top(tabs) + tabs.height }
        assertTrue(ride.text(R.id.tv_stf_compensate_content).contains("补偿券"))
        ride.click(R.id.cl_stf_compensate)
        // Only the started intent is checked; the coupon screen itself is never built.
        assertEquals(CouponNewActivity::class.java.name, shadowOf(AccountKit.app).nextStartedActivity.component!!.className)
        // There must be exactly one compensation, and it is marked read only after the tap.
        waitLive("read") { synchronized(Store) { Store.compensations.single().alreadyRead } == 1 }
    }
}
