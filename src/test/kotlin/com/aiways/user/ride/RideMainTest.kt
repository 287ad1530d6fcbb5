package com.aiways.user.ride

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.waitFor
import com.jalrenix.general_framework.ui.activity.MainActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import android.location.LocationManager
import android.provider.Settings
import androidx.lifecycle.LiveData
import cn.bingoogolapple.bgabanner.BGABanner
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.pay.PayKit.shows
import com.aiways.user.pay.PayKit.tapText
import com.aiways.user.ride.RideKit.fragment
import com.jalrenix.general_framework.ui.activity.CommonWebActivity
import com.jalrenix.general_framework.ui.fragment.map.BaiduMapFragment
import com.jalrenix.general_framework.ui.fragment.main.MainFragment
import com.jalrenix.general_framework.ui.fragment.specialtrain.SpecialUseFragment
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponNewActivity
import com.jalrenix.general_framework.util.AppVersionUtil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** J6-J8: the main screen as SplashActivity opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RideMainTest {

    @After
    fun tearDown() = com.aiways.user.account.AccountKit.closeAll()

    private fun main(): FragmentActivity = com.aiways.user.account.AccountKit.start(MainActivity::class.java)

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * J6: the located city is shown and its services (1, 11) become the tabs 专车 and 公务用车; picking
     * 北京市 moves the map there and leaves its one service, without tabs.
     */
    @Test
    fun j6_cityServiceTabs() {
        backend()
        loggedIn("13800000101")
        val main = main()
        waitFor("service tabs") { texts(main.findViewById<MagicIndicator>(R.id.mi_mf_indicator)) == listOf("专车", "公务用车") }
        assertEquals("上海市", main.findViewById<TextView>(R.id.tv_mf_select_city).text.toString())
        // the ride sheet's tabs are written in a colour that shows, the selected one apart
        fun titles(v: View): List<TextView> = if (v is TextView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { titles(v.getChildAt(it)) } else emptyList()
        val rideTabs = titles(main.findViewById(R.id.mi_stf_indicator))
        assertEquals(listOf("预约", "现在", "接送站", "代叫"), rideTabs.map { it.text.toString() })
        assertEquals(4, rideTabs.count { Color.alpha(it.currentTextColor) == 255 })
        assertTrue(rideTabs[0].currentTextColor != rideTabs[1].currentTextColor)
        // the map settles on the device's position (its address becomes the start) before the user picks a city
        val start = main.fragment<SpecialUseFragment>().requireView().findViewById<TextView>(R.id.tv_icp_travel_from_name)
        RideKit.waitLive("located start") { start.text.isNotEmpty() && start.text != "获取定位中..." }
        main.click(R.id.ll_mf_select_city)
        val select = AccountKit.next()
        waitFor("cities") { select.shows("北京市") }
        select.tapText("北京市")
        val city = { main.findViewById<TextView>(R.id.tv_mf_select_city).text.toString() }
        RideKit.waitLive("map and tabs of 北京市") {
            city() == "北京市" && !main.findViewById<View>(R.id.mi_mf_indicator).isShown &&
                main.fragment<BaiduMapFragment>().mBaiduMap?.mapStatus?.target?.latitude == 39.9042
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals("北京市", city())
    }

    /** J7: a newer version opens the update dialog with its title, what's new and 立即更新 in sight; only an optional one has a close icon. */
    @Test
    fun j7_update() {
        backend()
        backend.World.newestVersion = "99.0.0"
        try {
            for (forced in listOf(false, true)) {
                backend.World.forceUpgrade = forced
                main()
                val dialog = dialogWith(R.id.tv_update_title)
                val parts = listOf(R.id.tv_update_title, R.id.tv_update_content, R.id.btn_update_sure).map { dialog.findViewById<TextView>(it) }
                waitFor("title, content and button laid out", 5_000) { parts.all { it.isShown && it.width > 0 } }
                assertEquals(listOf("最新版本V99.0.0，更新内容:", "版本99.0.0已发布", "立即更新"), parts.map { it.text.toString() })
                val close = dialog.findViewById<View>(R.id.btn_update_cancel)
                assertEquals(!forced, close.isShown)
                if (!forced) close.performClick()
                AccountKit.closeAll()
            }
        } finally {
            backend.World.newestVersion = ""
            backend.World.forceUpgrade = false
        }
    }

    /** J6: with location off the main screen asks to turn it on, and its button opens the location settings. */
    @Test
    fun gpsPromptWhenLocationOff() {
        backend()
        shadowOf(AccountKit.app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        main()
        dialogWith(R.id.tv_positive).findViewById<View>(R.id.tv_positive).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(AccountKit.app).nextStartedActivity.action)
    }

    /** J7: the backend's newest version equal to the app's shows no update dialog once its answer is handled. */
    @Test
    fun sameVersionShowsNoUpdate() {
        backend()
        backend.World.newestVersion = AppVersionUtil.getAppVersionName(AccountKit.app)
        backend.World.remindMode = 2
        try {
            val answer = main().fragment<MainFragment>().mViewModel.appVersionSuccess
            // LiveData counts its values from -1: the answer (0), then the reset to null after handling (1)
            val version = LiveData::class.java.getDeclaredMethod("getVersion").apply { isAccessible = true }
            waitFor("version answer handled") { version.invoke(answer) as Int >= 1 }
            assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.tv_update_title) != null })
        } finally {
            backend.World.newestVersion = ""
            backend.World.remindMode = 1
        }
    }

    /**
     * J8: with the area kept from an earlier location, the city's home ads pop up as the ad dialog; tapping the ad opens
     * its web page; the new user's coupon pops up and opens My coupons.
     */
    @Test
    fun j8_adsAndCoupon() {
        backend()
        loggedIn("13800000104")
        com.jalrenix.general_framework.util.SpUtil.saveValue("administrativeArea", "上海市,上海市,黄浦区")
        val main = main()
        waitFor("ad dialog") { main.supportFragmentManager.findFragmentByTag("adPageDialogFragment")?.view != null }
        val banner = main.supportFragmentManager.findFragmentByTag("adPageDialogFragment")!!.requireView().findViewById<BGABanner>(R.id.bgab_apdf_banner)
        banner.getItemView<View>(0).performClick()
        val web = shadowOf(AccountKit.app).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.endsWith("新人专享礼包"))
        waitFor("coupon popup") { main.supportFragmentManager.findFragmentByTag("couponMainDialogFragment")?.view != null }
        val popup = main.supportFragmentManager.findFragmentByTag("couponMainDialogFragment")!!.requireView()
        assertTrue(com.aiways.user.pay.PayKit.texts(popup).contains("新人立减券"))
        popup.findViewById<View>(R.id.tv_cmdf_coupon).performClick()
        assertEquals(CouponNewActivity::class.java.name, shadowOf(AccountKit.app).nextStartedActivity.component!!.className)
    }
}
