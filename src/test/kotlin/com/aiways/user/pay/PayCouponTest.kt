/*
 * Checks the wallet's coupon screens and the company balance screen against the backend. Each test
 * first puts state straight into the backend: a bought package, a registered invitee or an org
 * membership. It then opens the screen, either from the side menu or by starting the activity with
 * an intent. After acting on the screen, it asserts both on the shown texts and on backend.Store,
 * read while holding the Store's monitor. Fragments are found by class among the activity's
 * fragments, not by their position in the pager.
 */
package com.aiways.user.pay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.account.AccountKit.tapRow
import com.aiways.user.pay.PayKit.texts
import androidx.fragment.app.FragmentActivity
import com.jalrenix.general_framework.ui.fragment.user.CouponInForceFragment
import com.jalrenix.general_framework.ui.fragment.user.CouponToBeActivatedFragment
import com.aiways.user.pay.PayKit.tapText
import com.aiways.user.pay.PayKit.user
import com.aiways.user.pay.PayKit.waitShows
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponCopyTransferActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.EnterpriseAccountBalanceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20, J21, J23: the wallet's coupon and company screens, started as the side menu starts them. */
@RunWith(RobolectricTestRunner::class)
class PayCouponTest {

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun close() = AccountKit.closeAll()

    /** J20: from the side menu, a bought package's coupon waits on "待激活"; activating it moves it to "生效中". */
    @Test
    fun j20_activateCoupon() {
        backend()
        loggedIn("13800000200")
        // Package 1 is bought and confirmed through the repository and the backend, not through
        // the mall, so the wallet already holds its coupons when it opens.
        CouponKit.bought(1)
        val screen = CouponKit.fromSideMenu(R.id.tv_sf_coupon) as FragmentActivity
        screen.waitShows("新人立减券")
        screen.tapText("待激活")
        // Tapping 待激活 moves the pager to page 1, and the fragment there is read only after the
        // move.
        waitFor("tab") { screen.findViewById<ViewPager>(R.id.vp_cna_viewpager).currentItem == 1 }
        // Looks the fragment up by class among everything the activity's fragment manager holds;
        // requireView throws if that fragment has no view yet.
        fun tab(cls: Class<*>) = screen.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()
        val waiting = tab(CouponToBeActivatedFragment::class.java)
        // The bought package's three coupons all wait for activation at first.
        CouponKit.waitFor("3 waiting") { texts(waiting).contains("当前可激活3张优惠券") }
        // Row 1's activate button, then the dialog's confirm button.
        waiting.findViewById<RecyclerView>(R.id.rv_ca_coupon).tapRow(1, R.id.tv_oca_to_be_activated)
        dialogWith(R.id.tvRecordResult1).findViewById<View>(R.id.tvRecordResult1).performClick()
        // The count falls from 3 to 2 once the activation is accepted.
        CouponKit.waitFor("activated") { texts(waiting).contains("当前可激活2张优惠券") }
        CouponKit.waitFor("in force") { texts(tab(CouponInForceFragment::class.java)).any { it.contains("畅行卡券") } }
        val mine = synchronized(backend.Store) { backend.Store.coupons.values.filter { it.couponName == "畅行卡券" } }
        // Sorted, the statuses read [0, 3, 3]: one coupon changed to 0 and the other two kept 3.
        assertEquals(listOf(0, 3, 3), mine.map { it.status }.sorted())
    }

    /** J21: the share link is fetched for the coupon; sending it to a friend's phone moves it to the friend. A copyable coupon in the
     *  wallet is copied and the copy given to a friend; the owner keeps it with one copy fewer. */
    @Test
    fun j21_giveCoupon() {
        backend()
        loggedIn("13800000210")
        // The test needs at least one coupon already owned by this phone; `first` throws
        // otherwise.
        val c = synchronized(backend.Store) { backend.Store.coupons.values.first { it.userId == user("13800000210").id } }
        // With type 2, the screen titles itself 转赠好友, as the next assertion checks.
        val intent = android.content.Intent(PayKit.app, CouponCopyTransferActivity::class.java).putExtra("couponId", c.couponId).putExtra("type", 2)
        val screen = AccountKit.start(CouponCopyTransferActivity::class.java, intent)
        assertEquals("转赠好友", screen.findViewById<android.widget.TextView>(R.id.tv_common_new_back).text.toString())
        screen.findViewById<android.widget.EditText>(R.id.cet_ccta_phone).setText("13800000211")
        screen.findViewById<View>(R.id.tv_ccta_submit).performClick()
        // `c` is the store's own object, so polling its userId shows the transfer once the backend
        // has moved the coupon to the friend.
        waitFor("coupon sent") { c.userId == synchronized(backend.Store) { backend.Store.userByPhone("13800000211", false)?.id } }
        backend.BackendServer.registerInvitee("13800000210", "13800000212")
        val wallet = CouponKit.fromSideMenu(R.id.tv_sf_coupon) as FragmentActivity
        wallet.waitShows("可复制3次")
        // The copy button is looked for in the in-force fragment's list, the one showing 可复制3次.
        val list = wallet.supportFragmentManager.fragments.first { it is CouponInForceFragment }.requireView().findViewById<RecyclerView>(R.id.rv_ca_coupon)
        list.tapRow(0, R.id.tv_type2_copy)
        val copy = AccountKit.next()
        assertEquals("复制并转赠好友", copy.findViewById<android.widget.TextView>(R.id.tv_common_new_back).text.toString())
        copy.findViewById<android.widget.EditText>(R.id.cet_ccta_phone).setText("13800000213")
        copy.findViewById<View>(R.id.tv_ccta_submit).performClick()
        // `== true` turns a friend not yet registered into false, so the wait keeps polling.
        CouponKit.waitFor("copy given") { synchronized(backend.Store) { backend.Store.userByPhone("13800000213", false)?.let { f -> backend.Store.coupons.values.any { it.userId == f.id } } == true } }
        // `single` also checks that the owner still has exactly one coupon; its copy count fell
        // from 3 to 2.
        assertEquals(2, synchronized(backend.Store) { backend.Store.coupons.values.single { it.userId == user("13800000210").id }.copyCnt })
    }

    /** J23: a company member sees each car-use rule with what is left of its quota. */
    @Test
    fun j23_enterpriseBalance() {
        backend()
        loggedIn("13800000230")
        // The membership is added before the screen opens, so the first load already sees the
        // company's rules.
        backend.BackendServer.joinOrg("13800000230", "研发部")
        val screen = AccountKit.start(EnterpriseAccountBalanceActivity::class.java)
        // Four rules are expected.
        waitFor("rules") { screen.findViewById<RecyclerView>(R.id.rv_eaba_money_type).adapter!!.itemCount == 4 }
        // The empty-state panel stays hidden once the rules are listed.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rl_eaba_empty).visibility)
    }
}
