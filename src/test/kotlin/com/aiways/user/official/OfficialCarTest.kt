package com.aiways.user.official

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.aiways.user.R
import com.aiways.user.TestSupport
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.account.AccountKit.next
import com.aiways.user.official.OfficialKit.applied
import com.aiways.user.official.OfficialKit.click
import com.aiways.user.official.OfficialKit.company
import com.aiways.user.official.OfficialKit.decided
import com.aiways.user.official.OfficialKit.fillApplication
import com.aiways.user.official.OfficialKit.flow
import com.aiways.user.official.OfficialKit.has
import com.aiways.user.official.OfficialKit.officialTab
import com.aiways.user.official.OfficialKit.open
import com.aiways.user.official.OfficialKit.rows
import com.aiways.user.official.OfficialKit.tapAt
import com.aiways.user.official.OfficialKit.tapRow
import com.aiways.user.official.OfficialKit.text
import com.aiways.user.official.OfficialKit.waitFor
import com.jalrenix.general_framework.ui.activity.MainActivity
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.OfficialApprovedActivity
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.OfficialCopyItToMeActivity
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.OfficialIInitiatedActivity
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.VehicleUseApplicationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J24-J27: official cars from the main screen's official tab against the backend stand-in; branches open their screen directly. */
@RunWith(RobolectricTestRunner::class)
class OfficialCarTest {
    private val member = "13900000001"
    private val boss = "13900000009"
    private val deputy = "13900000008"

    @After
    fun close() = AccountKit.closeAll()

    /** J24: the official tab of the home screen shows the company, the counters, the pending application and the refusal banner; closing the banner marks the refusal read; the cards open their lists when tapped where they show. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun j24_homePage() {
        backend()
        loggedIn(member)
        company(boss, member)
        val refusedOne = applied("甲")
        applied("乙")
        loggedIn(boss)
        decided(refusedOne, 1, "时间冲突")
        loggedIn(member)
        val main = officialTab()
        waitFor("refusal banner") { main.has(R.id.cl_ovf_more) }
        assertEquals("您有1笔现在用车审批已被企业负责人拒绝", main.text(R.id.tv_ovf_desc))
        assertEquals("示例集团 | 示例科技有限公司", main.text(R.id.tv_ovf_government_sector))
        assertEquals("1", main.text(R.id.tv_ovf_offical_initiated_number))
        main.click(R.id.iv_ovf_close)
        waitFor("refusal read") { flow(refusedOne).steps.single().isRead == 1 }
        TestSupport.screenshot(main, "j24-official")
        main.tapAt(R.id.cl_ovf_offical_approved)
        assertEquals(OfficialApprovedActivity::class.java, next().javaClass)
        main.tapAt(R.id.cl_ovf_offical_copy)
        assertEquals(OfficialCopyItToMeActivity::class.java, next().javaClass)
        main.tapRow(R.id.rv_ovf_orders, 0, R.id.cv_ova_content)
        val detail = next()
        waitFor("the pending application's detail") { detail.text(R.id.tv_paa_apply_reason) == "乙" }
    }

    /** J25: a member opens the form from the official tab, fills and submits it; it waits for the approver. */
    @Test
    fun j25_applyForCar() {
        backend()
        loggedIn(member)
        company(boss, member)
        officialTab().click(R.id.tv_ovf_call_car)
        val form = next()
        form.fillApplication("去市局开会")
        form.click(R.id.tv_vuaa_submit)
        waitFor("submitted") { form.isFinishing }
        assertEquals("审批提交成功", ShadowToast.getTextOfLatestToast())
        val f = flow(synchronized(backend.Store) { backend.Store.flows.keys.single() })
        assertEquals(0, f.status)
        assertEquals(listOf("去市局开会", "人民广场", "虹桥火车站", "10", "1"),
            listOf("reason", "getOnAddress", "getOffAddress", "planUserDurationMin", "vehicleType").map { f.fields[it].asString.removeSuffix(".0") })
    }

    /** J26: the approver opens the to-do list from the official tab, refuses one application and agrees to another from its detail; a second approver gets both as copies. */
    @Test
    fun j26_approveOrRefuse() {
        backend()
        loggedIn(member)
        company(boss, member)
        backend.BackendServer.joinOrg(deputy, "综合办", approver = true)
        val first = applied("甲")
        val second = applied("乙")
        loggedIn(boss)
        officialTab().click(R.id.cl_ovf_offical_approved)
        val todo = next()
        // The refuse dialog is kept between taps; the reason goes to the task tapped last (row 1 = the first application).
        todo.tapRow(R.id.rv_oadif_apply, 0, R.id.tv_oada_refuse)
        dialogWith(R.id.et_ord_reason).findViewById<View>(R.id.tv_ord_cancel).performClick()
        todo.tapRow(R.id.rv_oadif_apply, 1, R.id.tv_oada_refuse)
        dialogWith(R.id.et_ord_reason).run {
            findViewById<EditText>(R.id.et_ord_reason).setText("会议取消")
            findViewById<View>(R.id.tv_ord_sure).performClick()
        }
        waitFor("one left to do") { flow(first).status == 1 && todo.rows(R.id.rv_oadif_apply).childCount == 1 }
        assertEquals("会议取消", flow(first).steps.single().reason)
        todo.tapRow(R.id.rv_oadif_apply, 0, R.id.cv_oada_content)
        val detail = next()
        waitFor("approval buttons") { detail.has(R.id.tv_paa_agaree) }
        assertEquals("乙", detail.text(R.id.tv_paa_apply_reason))
        detail.click(R.id.tv_paa_agaree)
        waitFor("agreed") { flow(second).status == 2 }
        assertEquals(1, backend.BackendServer.orders(member).size)

        loggedIn(deputy)
        open(OfficialCopyItToMeActivity::class.java).rows(R.id.rv_oadf_i_initiated, 2)
    }

    /** A user of no company is told so once as the official page loads, and once more when the user opens its tab, not while another tab shows. */
    @Test
    fun nonMemberToldOnOpening() {
        backend()
        loggedIn(member)
        val main = AccountKit.start(MainActivity::class.java)
        waitFor("the notice") { ShadowToast.getTextOfLatestToast() == "您不是企业用户" }
        OfficialKit.settle()
        val told = ShadowToast.shownToastCount()
        assertEquals("told once as the main screen starts", 1, told)
        officialTab(main)
        OfficialKit.settle()
        assertEquals(told + 1, ShadowToast.shownToastCount())
    }

    /** J26 branches: refusing needs a reason; the applicant withdraws a pending application, keeps it on "取消". */
    @Test
    fun j26_refuseNeedsReason_withdraw() {
        backend()
        loggedIn(member)
        company(boss, member)
        val id = applied("甲")
        loggedIn(boss)
        val todo = open(OfficialApprovedActivity::class.java)
        todo.tapRow(R.id.rv_oadif_apply, 0, R.id.tv_oada_refuse)
        val dialog = dialogWith(R.id.et_ord_reason)
        dialog.findViewById<View>(R.id.tv_ord_sure).performClick()
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_ord_cancel).performClick()

        loggedIn(member)
        open(OfficialIInitiatedActivity::class.java).tapRow(R.id.rv_oadf_i_initiated, 0, R.id.cv_oia_content)
        val detail = next()
        waitFor("withdraw button") { detail.text(R.id.tv_paa_refuse) == "撤销申请" }
        detail.click(R.id.tv_paa_refuse)
        dialogWith(R.id.tvRecordResult).findViewById<View>(R.id.tvRecordResult).performClick()
        assertEquals(0, flow(id).status)
        // the button takes one tap a second
        waitFor("withdraw dialog again") { detail.click(R.id.tv_paa_refuse); ShadowDialog.getLatestDialog()?.isShowing == true }
        dialogWith(R.id.tvRecordResult1).findViewById<View>(R.id.tvRecordResult1).performClick()
        waitFor("withdrawn") { ShadowToast.getTextOfLatestToast() == "撤销成功" }
        assertEquals(3, flow(id).status)
        waitFor("bottom gone") { !detail.has(R.id.tv_paa_refuse) }
    }

    /** J25 branch: a refused application is opened from "我发起的", resubmitted from the filled-in form, and waits again. */
    @Test
    fun j25_resubmitRefused() {
        backend()
        loggedIn(member)
        company(boss, member)
        val id = applied("甲")
        loggedIn(boss)
        decided(id, 1, "时间冲突")
        loggedIn(member)
        open(OfficialIInitiatedActivity::class.java).tapRow(R.id.rv_oadf_i_initiated, 0, R.id.cv_oia_content)
        val detail = next()
        waitFor("resubmit button") { detail.text(R.id.tv_paa_refuse) == "再次提交申请" }
        detail.click(R.id.tv_paa_refuse)
        val form = next()
        waitFor("filled form") { form.has(R.id.tv_vuaa_submit) }
        assertEquals("人民广场", form.text(R.id.tv_vuaa_boarding_point))
        form.click(R.id.tv_vuaa_submit)
        waitFor("resubmitted") { form.isFinishing }
        assertEquals(0, flow(id).status)
        assertEquals(-1, flow(id).steps.single().result)
    }

    /** J25 branches: the form names the first missing field, and asks for the boarding point before the model. */
    @Test
    fun j25_missingFields() {
        backend()
        loggedIn(member)
        company(boss, member)
        val form = open(VehicleUseApplicationActivity::class.java, "flowInstanceId" to "")
        form.click(R.id.tv_vuaa_submit)
        assertEquals("请选择用车类型", ShadowToast.getTextOfLatestToast())
        form.click(R.id.cl_vuaa_selected_model)
        assertEquals("请先选择上车点", ShadowToast.getTextOfLatestToast())
        assertEquals(0, synchronized(backend.Store) { backend.Store.flows.size })
    }

    /** J27: an agreed application becomes an order on the official tab; its screen follows the driver's acceptance and cancels it. */
    @Test
    fun j27_followRunningOrder() {
        backend()
        loggedIn(member)
        company(boss, member)
        val id = applied("甲")
        loggedIn(boss)
        decided(id, 0)
        loggedIn(member)
        val seq = backend.BackendServer.orders(member).single()
        val main = officialTab()
        main.tapRow(R.id.rv_ovf_orders, 0, R.id.cv_ova_content)
        val running = next()
        waitFor("waiting for a driver") { running.has(R.id.tv_ovrf_status234) && running.text(R.id.tv_ovrf_status234) == "待接单" }
        backend.BackendServer.advance(seq)
        running.click(R.id.ll_ovra_request_loc_img)
        waitFor("driver") { running.text(R.id.tv_ovrf_status234) == "已接单" }
        assertTrue(running.text(R.id.tv_ovrf_car_license).isNotEmpty())
        // back on the tab, the accepted order's row no longer warns of an auto-cancel
        AccountKit.comeBack(main)
        waitFor("row accepted") { main.rows(R.id.rv_ovf_orders).getChildAt(0).findViewById<TextView>(R.id.tv_ova_status).text == "已接单" }
        assertFalse(main.rows(R.id.rv_ovf_orders).getChildAt(0).findViewById<TextView>(R.id.tv_ova_mileage_time).text.contains("自动取消"))
        running.click(R.id.tv_ovrf_cancel)
        dialogWith(R.id.tvRecordResult).findViewById<View>(R.id.tvRecordResult).performClick()
        waitFor("cancelled") { running.isFinishing }
        assertEquals(0, synchronized(backend.Store) { backend.Store.orders.getValue(seq).orderStatus })
    }
}
