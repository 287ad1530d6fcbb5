/*
 * Follows a paid ride through the order history and the invoice screens. PayFlowKit.paidTrip
 * creates a finished trip and pays it through the repository and the backend. PayFlowKit.orderList
 * then opens the list from the side menu with its first page loaded. Every later screen is taken
 * with AccountKit.next right after the tap that starts it. The 42.80 total and the 20.80 mileage
 * fee asserted here are what the backend bills for that trip.
 */
package com.aiways.user.pay

import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.tapRow
import com.aiways.user.account.AccountKit.type
import com.aiways.user.pay.PayKit.rows
import com.aiways.user.pay.PayKit.shows
import com.aiways.user.pay.PayKit.waitShows
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J18, J19: the order history and invoices, from the side menu's 我的订单. */
@RunWith(RobolectricTestRunner::class)
class PayOrdersTest {
    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun close() = AccountKit.closeAll()

    /** J18: a paid ride in the history, its detail with what Alipay paid, and its expense items. */
    @Test
    fun j18_orderHistory() {
        backend()
        loggedIn("13800000180")
        PayFlowKit.paidTrip("13800000180")
        val list = PayFlowKit.orderList()
        list.waitShows("已完成")
        // Row 0 is the newest order, the trip just paid.
        list.findViewById<RecyclerView>(R.id.rv_moa_order).tapRow(0, R.id.cl_moa_content)
        val detail = AccountKit.next()
        detail.waitShows("支付宝支付:42.80元")
        detail.click(R.id.tv_oda_expense_details)
        val expenses = AccountKit.next()
        expenses.waitShows("里程费")
        assertTrue(expenses.shows("20.80元"))
    }

    /** J19: the paid bill chosen (at least 10 yuan), an invoice applied for, then found in the records with its trips. */
    @Test
    fun j19_invoice() {
        backend()
        loggedIn("13800000190")
        PayFlowKit.paidTrip("13800000190")
        val list = PayFlowKit.orderList()
        list.click(R.id.tv_ma_draw_bill)
        val bills = AccountKit.next()
        bills.waitShows("12月")
        bills.click(R.id.cb_dba_all_chose)
        // Choosing all gives one order of 42.80, which confirms that only this trip's bill is on
        // offer.
        bills.waitShows("1笔订单 共42.80元")
        bills.click(R.id.tv_dba_next)
        val form = AccountKit.next()
        form.click(R.id.rb_ida_person)
        form.type(R.id.cet_ida_invoice_title, "张三")
        form.type(R.id.cet_ida_name, "张三")
        form.type(R.id.cet_ida_phone, "13800000190")
        form.type(R.id.cet_ida_address, "上海市人民大道1号")
        form.click(R.id.tv_ida_submit)
        // Robolectric does not hand a finished activity's result back by itself. This waits for
        // the form to finish, then passes its result to the bill list.
        PayFlowKit.returnResult(form, bills)
        // The empty panel shows once the invoiced bill has left the list.
        waitFor("bills left", 30_000) { bills.findViewById<android.view.View>(R.id.rl_dba_empty).isShown }
        bills.click(R.id.tv_dba_billing_record)
        val records = AccountKit.next()
        records.waitShows("42.80元")
        // Tapping the amount of record row 0 opens the trips behind that invoice.
        records.findViewById<RecyclerView>(R.id.rv_bra_order).tapRow(0, R.id.tv_bra_invoice_amount)
        val amounts = AccountKit.next()
        // One trip is expected, the one paid above.
        waitFor("trips", 30_000) { amounts.findViewById<RecyclerView>(R.id.rv_ada_order).rows() == 1 }
        assertTrue(amounts.shows("外滩"))
    }
}
