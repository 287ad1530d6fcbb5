package com.aiways.user.ride

import android.content.Intent
import com.aiways.user.R
import com.aiways.user.ride.RideKit.waitLive
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.pay.PayKit.texts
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

/** J13: following a running order on the ride page's 现在 tab. */
@RunWith(RobolectricTestRunner::class)
class RideFollowTest {
    @After
    fun tearDown() = AccountKit.closeAll()

    private fun status(seq: String) = synchronized(Store) { Store.orders[seq]!!.orderStatus }

    /** J13: matching, then the driver's pushes (accepted, on the way with distance and track, arrived), call the driver, cancel with the fee. */
    @Test
    fun j13_followOrder() {
        val seq = RideKit.hailed("13800000130")
        val (main, now) = RideKit.nowTab()
        waitLive("matching", 60_000) { now.shown(R.id.cl_suf_match_driver) }
        BackendServer.advanceTo(seq, 3)
        val driver = synchronized(Store) { Store.orders[seq]!!.driverName }
        waitLive("driver on the way", 30_000) { now.text(R.id.tv_suf_status234) == "司机出车" && now.text(R.id.tv_suf_name) == driver }
        waitLive("distance", 30_000) { now.text(R.id.tv_suf_mileage_time).startsWith("司机距离你") }
        val map = main.fragment<BaiduMapFragment>()
        waitLive("car on the map") { map.mMoveMarker != null }
        BackendServer.advance(seq)
        waitLive("arrived", 30_000) { now.text(R.id.tv_suf_status234) == "已到达" }

        now.click(R.id.iv_suf_phone)
        if (shadowOf(main).lastRequestedPermission != null) AccountKit.answerPermissions(main)
        waitLive("dialing", 30_000) { shadowOf(AccountKit.app).peekNextStartedActivity()?.data?.scheme == "tel" }
        val dial = shadowOf(AccountKit.app).nextStartedActivity
        assertTrue(dial.data.toString(), dial.data!!.schemeSpecificPart.startsWith("170"))

        now.click(R.id.tv_suf_cancel)
        val dialog = dialogWith(R.id.tv_cod_text1)
        assertTrue(texts(dialog.window!!.decorView).toString(), texts(dialog.window!!.decorView).any { it.contains("违约金10.0元") })
        dialog.findViewById<android.view.View>(R.id.tvRecordResult).performClick()
        waitLive("cancelled", 30_000) { status(seq) == 0 && now.shown(R.id.ll_icp_place) }
    }
}
