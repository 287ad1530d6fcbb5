package com.aiways.user.pay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.pay.PayKit.shows
import com.aiways.user.pay.PayKit.tapText
import com.aiways.user.pay.PayKit.user
import com.aiways.user.pay.PayKit.waitShows
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponNewActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponCopyTransferActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.EnterpriseAccountBalanceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J20, J21, J23: the wallet's coupon and company screens, started as the side menu starts them. */
@RunWith(RobolectricTestRunner::class)
class PayCouponTest {

    /** A coupon waiting for activation, as a bought package leaves it. */
    private fun waiting(phone: String) = synchronized(backend.Store) {
        backend.Coupon(user(phone).id, backend.Store.nextId().toString(), 1, "套餐券", 6f, 0f, 7)
            .apply { status = 3; canActivated = 0; startDate = "2026-12-01 00:00:00"; expiredDate = "2026-12-31 00:00:00"; backend.Store.coupons[couponId] = this }
    }

    /** J20: the in-force tab lists the new-user coupon, the to-be-activated tab the waiting one (activation tap: see report). */
    @Test
    fun j20_couponTabs() {
        backend()
        loggedIn("13800000200")
        val c = waiting("13800000200")
        val screen = Robolectric.buildActivity(CouponNewActivity::class.java).setup().get()
        screen.waitShows("新人立减券")
        screen.tapText("待激活")
        waitFor("tab") { screen.findViewById<ViewPager>(R.id.vp_cna_viewpager).currentItem == 1 }
        screen.waitShows("套餐券")
        assertEquals(3, c.status)
    }

    /** J21: the share link is fetched for the coupon; sending it to a friend's phone moves it to the friend. */
    @Test
    fun j21_giveCoupon() {
        backend()
        loggedIn("13800000210")
        val c = synchronized(backend.Store) { backend.Store.coupons.values.first { it.userId == user("13800000210").id } }
        val intent = android.content.Intent(PayKit.app, CouponCopyTransferActivity::class.java).putExtra("couponId", c.couponId).putExtra("type", 2)
        val screen = Robolectric.buildActivity(CouponCopyTransferActivity::class.java, intent).setup().get()
        assertEquals("转赠好友", screen.findViewById<android.widget.TextView>(R.id.tv_common_new_back).text.toString())
        screen.findViewById<android.widget.EditText>(R.id.cet_ccta_phone).setText("13800000211")
        screen.findViewById<View>(R.id.tv_ccta_submit).performClick()
        waitFor("coupon sent") { c.userId == user("13800000211").id }
    }

    /** J23: a company member sees each car-use rule with what is left of its quota. */
    @Test
    fun j23_enterpriseBalance() {
        backend()
        loggedIn("13800000230")
        backend.BackendServer.joinOrg("13800000230", "研发部")
        val screen = Robolectric.buildActivity(EnterpriseAccountBalanceActivity::class.java).setup().get()
        waitFor("rules") { screen.findViewById<RecyclerView>(R.id.rv_eaba_money_type).adapter!!.itemCount == 4 }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rl_eaba_empty).visibility)
    }
}
