/*
 * Drives the coupon mall through its real screens against the in-process backend. Each test sets
 * up the backend, logs a phone in and opens the mall from the side menu. It then checks both what
 * the screens show and what the backend's Store holds. The first test buys a paid package through
 * the pay dialog and plays the platform's confirmation itself. The second inserts a free package
 * and changes a price while a detail screen is open. Each tap that starts a screen is followed by
 * AccountKit.next, which takes that screen before anything else is tapped.
 */
package com.aiways.user.pay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.account.AccountKit.tapRow
import com.aiways.user.account.AccountKit.text
import com.aiways.user.pay.CouponKit.waitFor
import com.aiways.user.pay.PayKit.shows
import com.jalrenix.general_framework.util.SpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** J22: the coupon mall, reached from the side menu once the main screen has located the city. */
@RunWith(RobolectricTestRunner::class)
class CouponMallTest {
    private val phone = "13800000220"

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun close() = AccountKit.closeAll()

    /**
     * The mall is opened only once SpUtil holds a groupId: -1 is the default returned when none is
     * stored, so the side menu is not used before the main screen has stored one.
     */
    private fun mall() = CouponKit.fromSideMenu(R.id.tv_sf_coupon_mall) { SpUtil.getInt("groupId", -1) != -1 }

    /** The pay dialog just opened (an earlier one may still be on record). */
    private fun payDialog() = dialogWith(R.id.tv_cptd_pay).let { ShadowDialog.getLatestDialog() }

    /**
     * Collects the statuses of every coupon named [name] in the store, whoever owns it, while
     * holding the Store's monitor, as every Store read in this file does.
     */
    private fun mine(name: String) = synchronized(backend.Store) { backend.Store.coupons.values.filter { it.couponName == name }.map { it.status } }

    /** J22: the packages count down; buying goes through the pay dialog and stays unpaid until the platform confirms; then the records and their detail show it. */
    @Test
    fun j22_buyPackage() {
        backend()
        loggedIn(phone)
        val mall = mall()
        // Both price labels must be on screen before row 0 is tapped; the list fills in
        // asynchronously, so an earlier tap could find no row.
        waitFor("packages") { mall.shows("19.9元抢购") && mall.shows("49.9元抢购") }
        assertTrue(mall.shows("距结束"))
        // Row 0 has to be the 19.9 package, because the checks at the end expect 19.9元 paid and
        // three 畅行卡券 coupons.
        mall.findViewById<RecyclerView>(R.id.rv_pra_order).tapRow(0, R.id.cl_cma_content)
        val detail = AccountKit.next()
        assertTrue(detail.shows("3 张优惠券 丨 领取后有效期30天"))
        // Moving the main looper one second lets the detail's countdown tick before its text is
        // checked for the "距结束 " prefix.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(detail.text(R.id.tv_cmda_count_down_time).startsWith("距结束 "))
        detail.click(R.id.tv_cmda_to_buy)
        payDialog().run {
            findViewById<View>(R.id.rl_wechat).performClick()
            findViewById<View>(R.id.tv_cptd_pay).performClick()
        }
        // There is no WeChat app here, so the app answers with this toast. By then the backend has
        // opened the trade, which is why exactly one open trade is expected next.
        waitFor("pay answer") { ShadowToast.getTextOfLatestToast() == "你未安装微信!" }
        val trade = backend.BackendServer.openTrades().single()
        // An empty list means an unconfirmed trade has granted no coupon yet.
        assertEquals(emptyList<Int>(), mine("畅行卡券"))

        // The test plays the payment platform's confirmation; the purchase record and the coupons
        // come only after it.
        backend.BackendServer.confirmPayment(trade)
        detail.click(R.id.tv_common_new_back)
        mall.click(R.id.tv_cmda_record)
        val records = AccountKit.next()
        waitFor("purchase record") { records.shows("交易成功") }
        records.findViewById<RecyclerView>(R.id.rv_pra_order).tapRow(0, R.id.cl_pra_content)
        val bought = AccountKit.next()
        // The shown status text is the failure message, so a mismatch prints what the screen said.
        assertTrue(bought.text(R.id.tv_pda_status), bought.text(R.id.tv_pda_status).startsWith("交易状态: 交易成功  |  支付金额: 19.9元"))
        // Three coupons, one for each of the package's "3 张优惠券", each with status 3.
        assertEquals(listOf(3, 3, 3), mine("畅行卡券"))
    }

    /** J22 rules: a free package is bought without paying; a package whose price changed meanwhile is refused with the backend's message. */
    @Test
    fun j22_freeAndChangedPrice() {
        backend()
        loggedIn(phone)
        val packages = backend.World.packages
        val first = packages[0]
        // The zero-price package goes in at index 0, so the mall lists it first. `first` keeps the
        // original index-0 entry so the finally block can put it back.
        packages.add(0, backend.World.Package(3, "体验卡", BigDecimal.ZERO, 5.0, 1, 7))
        try {
            val mall = mall()
            waitFor("packages") { mall.findViewById<RecyclerView>(R.id.rv_pra_order).childCount >= 2 }
            mall.findViewById<RecyclerView>(R.id.rv_pra_order).tapRow(0, R.id.cl_cma_content)
            val free = AccountKit.next()
            free.click(R.id.tv_cmda_to_buy)
            // No payment method is chosen: the free package goes through on the pay tap alone.
            payDialog().findViewById<View>(R.id.tv_cptd_pay).performClick()
            // The detail screen finishing is the sign that the purchase completed.
            waitFor("bought") { free.isFinishing }
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
            assertEquals(listOf(3), mine("体验卡券"))

            // Row 1 is now the original first package, because the free one sits above it.
            mall.findViewById<RecyclerView>(R.id.rv_pra_order).tapRow(1, R.id.cl_cma_content)
            val detail = AccountKit.next()
            // The price is replaced after the detail screen has loaded the old one, so the amount
            // the app sends no longer matches the backend's.
            packages[1] = backend.World.Package(1, first.name, BigDecimal("29.90"), first.value, first.count, first.days)
            detail.click(R.id.tv_cmda_to_buy)
            payDialog().findViewById<View>(R.id.tv_cptd_pay).performClick()
            waitFor("refused") { ShadowToast.getTextOfLatestToast() == "金额已变化，请重新确认" }
            // No open trade: the refusal happens before any trade is created.
            assertEquals(emptyList<String>(), backend.BackendServer.openTrades())
        } finally {
            // Order matters. Removing id 3 shifts the list back, so index 0 again holds the slot
            // changed to 29.90, and the next line overwrites it with `first`. This runs even when
            // the test fails.
            packages.removeIf { it.id == 3 }
            packages[0] = first
        }
    }
}
