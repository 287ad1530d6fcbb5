package com.aiways.user.pay

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.drawn
import com.aiways.user.TestSupport.screenshot
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.account.AccountKit.has
import com.aiways.user.account.AccountKit.tapRow
import com.aiways.user.account.AccountKit.text
import com.aiways.user.pay.PayKit.app
import com.aiways.user.pay.PayKit.rows
import com.aiways.user.pay.PayKit.tapText
import com.aiways.user.pay.PayKit.waitShows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** J16, J17: a finished ride's bill, opened from the order list in the side menu; paying it; rating the ride. */
@RunWith(RobolectricTestRunner::class)
class PayRideTest {
    @After
    fun close() = AccountKit.closeAll()

    private fun bill(seq: String) = synchronized(backend.Store) { backend.Store.bills.values.first { it.orderSeq == seq } }

    /** J16: the new-user coupon and the company's daily quota, each reckoned by the backend, leave 0.00, which settles at once. */
    @Test
    fun j16_payWithCouponAndQuota() {
        backend()
        loggedIn("13800000160")
        val seq = PayKit.finishedTrip("13800000160")
        backend.BackendServer.joinOrg("13800000160", "研发部")
        val pay = PayFlowKit.billScreen()
        assertEquals("42.80", pay.text(R.id.tv_spa_paid_in_amount))
        pay.waitShows("1 张优惠券可用")
        pay.click(R.id.tv_spa_coupon)
        pay.tapText("新人立减券")
        waitFor("coupon reckoned") { pay.text(R.id.tv_spa_paid_in_amount) == "32.80" }
        pay.click(R.id.rl_spa_enterprise)
        pay.tapText("日常用车")
        waitFor("quota reckoned") { pay.text(R.id.tv_spa_paid_in_amount) == "0.00" }
        pay.click(R.id.tv_spa_pay)
        pay.waitShows("匿名评价司机")
        val b = bill(seq)
        assertEquals(true, b.paid)
        assertEquals("32.80", b.orgAmount.toPlainString())
        assertEquals(1, synchronized(backend.Store) { backend.Store.coupons.getValue(b.couponId).status })
    }

    /** J16: Alipay (no Alipay app here) and WeChat come back unpaid: the screen says so and the bill stays open. */
    @Test
    fun j16_unpaidPaymentsSaySo() {
        backend()
        loggedIn("13800000161")
        val seq = PayKit.finishedTrip("13800000161")
        val pay = PayFlowKit.billScreen()
        pay.click(R.id.tv_spa_pay)
        dialogWith(R.id.tv_cptd_pay).findViewById<View>(R.id.tv_cptd_pay).performClick()
        waitFor("Alipay's answer", 60_000) { ShadowToast.getTextOfLatestToast() == "支付失败" }
        ShadowToast.reset()
        PayFlowKit.wechatPayAnswers(-2)
        waitFor("WeChat's answer") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertFalse(bill(seq).paid)
        assertEquals(1, backend.BackendServer.openTrades().size)
        assertEquals("42.80", pay.text(R.id.tv_spa_paid_in_amount))
    }

    /** J16: an approved official ride that ran past its approved minutes: the overtime goes to an application, which the company agrees. */
    @Test
    fun j16_overtimeApplication() {
        backend()
        loggedIn("13800000162")
        backend.BackendServer.joinOrg("13800000162", "研发部")
        runBlocking { GeminiRepository().userVehicleApply("外滩", 31.2400, 121.4900, "人民广场", 31.2304, 121.4737, "13800000162", "", 1, "", 1, "开会", 1, 1, 0) }
        val seq = backend.BackendServer.orders("13800000162").first()
        backend.BackendServer.advanceTo(seq, 7)
        val pay = PayFlowKit.billScreen()
        pay.waitShows("金额待确认")
        pay.click(R.id.s_spa_enterprise2)
        pay.waitShows("信息无误，提交超时用车支付申请")
        pay.click(R.id.tv_spa_payment_application)
        waitFor("application sent") { ShadowToast.getTextOfLatestToast() == "提交超时用车支付申请成功" }
        assertTrue(pay.isFinishing)
        assertEquals(1, synchronized(backend.Store) { backend.Store.orders.getValue(seq).payApplyStatus })
        assertTrue(bill(seq).paid)
    }

    /** J17: after paying, the ride task's reward coupon with its dates and the rides still missing; five stars and a tag (shown chosen) are recorded
     *  by the backend; the driver goes on the blacklist. The fifth ride of the task is congratulated. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun j17_rateAndBlacklist() {
        backend()
        loggedIn("13800000170")
        val seq = PayKit.finishedTrip("13800000170")
        backend.BackendServer.joinOrg("13800000170", "研发部")
        val pay = ratingAfterQuota()
        pay.waitShows("当前还剩 30 天还差 4 单")
        pay.waitShows(SimpleDateFormat("yyyy.MM.dd").format(Date()) + "-")
        (pay.findViewById<ViewGroup>(R.id.rb_oef_score)).getChildAt(4).performClick()
        val tags = pay.findViewById<RecyclerView>(R.id.rv_oef_score)
        waitFor("tags") { tags.rows() == 4 }
        tags.tapRow(0, R.id.rb_ata_tag)
        // the chosen tag is framed in the project's blue, the others in grey
        val shot = screenshot(pay, "j17-tags")
        val blue = app.getColor(R.color.color_56BACF)
        assertTrue(shot.drawn(blue, tags.getChildAt(0)))
        assertFalse(shot.drawn(blue, tags.getChildAt(1)))
        pay.click(R.id.tv_oef_submit)
        waitFor("rating recorded") { ShadowToast.getTextOfLatestToast() == "评价成功" }
        waitFor("loading dialog closed") {
            ShadowDialog.getShownDialogs().none { it.isShowing && (it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is ProgressBar) }
        }
        val order = synchronized(backend.Store) { backend.Store.orders.getValue(seq) }
        assertEquals(5, order.star)
        assertEquals(listOf(50), order.tagIds)
        pay.click(R.id.tv_oef_blacklist)
        dialogWith(R.id.tvRecordResult1).findViewById<View>(R.id.tvRecordResult1).performClick()
        waitFor("driver blacklisted") { pay.text(R.id.tv_oef_blacklist).startsWith("您已拉黑司机") }
        assertEquals(setOf(order.driverId), PayKit.user("13800000170").blacklist)
        repeat(3) { PayFlowKit.paidTrip("13800000170") }
        PayKit.finishedTrip("13800000170")
        ratingAfterQuota().waitShows("恭喜您，已完成5单行程")
    }

    /** The newest bill paid from the company's daily quota, which leaves 0.00: the rating screen follows. */
    private fun ratingAfterQuota(): android.app.Activity {
        val pay = PayFlowKit.billScreen()
        pay.click(R.id.rl_spa_enterprise)
        pay.tapText("日常用车")
        waitFor("quota reckoned") { pay.text(R.id.tv_spa_paid_in_amount) == "0.00" }
        pay.click(R.id.tv_spa_pay)
        pay.waitShows("匿名评价司机")
        return pay
    }
}
