/*
 * Lets the user pick un-invoiced bills, grouped into dated groups, and move on to an invoice
 * request. queryInvoiceOrder fills invoiceOrderInfoList through the queryInvoiceOrderSuccess
 * observer, and the adapter draws it after notifyDataSetChanged. Selection changes arrive as
 * DrawBillChoseEvent on the "drawBill" bus and from the select-all checkbox. Both update the
 * isChose flags on groups and bills, then call setCheckStatus, which rebuilds the selected bills,
 * the total, the ids and the next-button state. Pull-to-refresh and a returned result for request
 * 101 clear everything and query again.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.InvoiceOrderInfo
import com.jalrenix.general_framework.bean.UnInvoiceBillDetailDto
import com.jalrenix.general_framework.event.DrawBillChoseEvent
import com.jalrenix.general_framework.ui.adapter.DrawBillAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import kotlinx.android.synthetic.main.activity_draw_bill.*

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * Describe: 移动开票
 */
class DrawBillActivity : BaseActivity<OrderViewModel, ViewDataBinding>() {
    /**
     * Gate for the next button: true only while at least one bill is selected and the selected
     * total is 10 or more. setCheckStatus and each reset path keep it in step with the button
     * background.
     */
    private var isNext = false
    /**
     * Created on first access, when initView attaches it to the list.
     */
    private val drawBillAdapter: DrawBillAdapter by lazy { DrawBillAdapter() }
    /**
     * Date groups from the last successful query; each group's isChose should mirror whether all
     * of its bills are chosen.
     */
    var invoiceOrderInfoList = arrayListOf<InvoiceOrderInfo>()
    /**
     * Selected bill objects, rebuilt from the flags on every setCheckStatus call; its size is the
     * order count shown in the summary.
     */
    private val billIdList = arrayListOf<UnInvoiceBillDetailDto>()

    //订单id
    private val billIds = arrayListOf<Int>()
    private var applyId = ""
    /**
     * True only when the list is non-empty and every group is chosen; it drives the select-all
     * checkbox.
     */
    private var isAllChose = true
    /**
     * Scratch flag reused for each group while checking whether all of that group's bills are
     * chosen.
     */
    private var isAllMonthChose = true

    //已选金额
    var money: BigDecimal? = BigDecimal.ZERO
    /**
     * 初始化界面
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Sets the status and navigation bar colours, dark icons and window fitting for this
        // screen.
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        tv_common_new_back.text = "开发票"
        rv_dba_draw_bill_details.layoutManager = LinearLayoutManager(this)
        // The first spacing argument is 10dp converted to pixels; the second is 0.
        rv_dba_draw_bill_details.addItemDecoration(
            SpaceItemDecoration(
                Tools.dp2px(this, 10F),
                0
            )
        )
        rv_dba_draw_bill_details.adapter = drawBillAdapter
        // 获取未开发票
        mViewModel.queryInvoiceOrder()
        srl_dba_refresh.setEnableAutoLoadMore(false)//是否启用列表惯性滑动到底部时自动加载更多
        srl_dba_refresh.setEnableRefresh(true)
        // Only pull-to-refresh is used, since queryInvoiceOrder takes no page argument.
        srl_dba_refresh.setEnableLoadMore(false)//取消加载更多
        srl_dba_refresh.setRefreshHeader(ClassicsHeader(this))
        srl_dba_refresh.setRefreshFooter(ClassicsFooter(this))
        //下拉刷新
        srl_dba_refresh.setOnRefreshListener {
            // Resets the summary to zero orders and 0.00 before the reload.
            tv_dba_num_money?.text = Html.fromHtml("<font color='#56BACF'>0</font><font color='#000000'>笔订单 共</font><font color='#56BACF'>0.00</font><font color='#000000'>元</font>")
            applyId = ""
            tv_dba_next.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
            isNext = false
            billIdList.clear()
            billIds.clear()
            // Clearing the groups before setCheckStatus means it finds nothing selected, so the
            // checkbox unchecks and the summary and next button stay reset.
            invoiceOrderInfoList.clear()
            drawBillAdapter.notifyDataSetChanged()
            setCheckStatus()
            // The list is refilled in the queryInvoiceOrderSuccess observer, which also stops the
            // refresh animation.
            mViewModel.queryInvoiceOrder()
        }
        //全选和单选的监听
        LiveEventBus.get(
            "drawBill",
            DrawBillChoseEvent::class.java
        )
            .observe(this, Observer<DrawBillChoseEvent> { event ->
                if (event.type != 3) {
                    //按月选中
                    if (event.type == 2) {//点击日期选中/ 取消选中
                        // Type 2 toggles a whole group. money is zeroed because setCheckStatus
                        // adds every selected amount onto it. Then the group and all its bills
                        // take the event's isChose.
                        money = BigDecimal.ZERO
                        for (i in 0 until invoiceOrderInfoList.size) {
                            // Matches by billDate, so every group with that date is toggled.
                            if (event.billDate == invoiceOrderInfoList[i].billDate) {
                                invoiceOrderInfoList[i].isChose = event.isChose
                                for (j in invoiceOrderInfoList[i].unInvoiceBillDetailDtos!!.indices) {
                                    invoiceOrderInfoList[i].unInvoiceBillDetailDtos!![j].isChose =
                                        event.isChose
                                }
                            }
                        }
                    } else if (event.type == 1) {//点击订单选中
                        // Type 1 toggles a single bill, matching its billId against the event's
                        // applyId.
                        money = BigDecimal.ZERO
                        for (i in invoiceOrderInfoList.indices) {
                            for (j in invoiceOrderInfoList[i].unInvoiceBillDetailDtos!!.indices) {
                                if (event.applyId == invoiceOrderInfoList[i].unInvoiceBillDetailDtos!![j].billId) {
                                    invoiceOrderInfoList[i].unInvoiceBillDetailDtos!![j].isChose =
                                        event.isChose
                                }
                            }
                        }
                        // After a single toggle, each group is chosen only if all its bills are.
                        // For example, two bills with one unchecked leave the group unchosen, and
                        // a group with no bills counts as chosen.
                        for (i in invoiceOrderInfoList.indices) {
                            isAllMonthChose = true
                            for (billInfo in invoiceOrderInfoList[i].unInvoiceBillDetailDtos!!) {
                                if (!billInfo.isChose) {
                                    isAllMonthChose = false
                                }
                            }
                            invoiceOrderInfoList[i].isChose = isAllMonthChose
                        }
                    }
                }
                // Runs for every event type, including 3, which changes no flags and does not zero
                // money first.
                setCheckStatus()
            })
    }

    /**
     * 检查全选按钮状态
     */
    private fun setCheckStatus() {
        // An empty list never counts as all selected.
        if (invoiceOrderInfoList.size > 0) {
            isAllChose = true
            for (info in invoiceOrderInfoList) {
                if (!info.isChose) {
                    isAllChose = false
                }
            }
            // This pass can only mark a group chosen, when all its bills are; it never clears one.
            // Groups with null or empty bill lists keep their flag.
            for (i in 0 until invoiceOrderInfoList.size) {
                isAllMonthChose = true
                if (invoiceOrderInfoList[i].unInvoiceBillDetailDtos != null) {
                    if (!invoiceOrderInfoList[i].unInvoiceBillDetailDtos!!.isEmpty()) {
                        for (billInfo in invoiceOrderInfoList[i].unInvoiceBillDetailDtos!!) {
                            if (!billInfo.isChose) {
                                isAllMonthChose = false
                            }
                        }
                        if (isAllMonthChose) {
                            invoiceOrderInfoList[i].isChose = isAllMonthChose
                        }
                    }
                }
            }
        } else {
            isAllChose = false
        }
        // Rebuilt from scratch so the selection list and summary follow the current flags.
        billIdList.clear()
        for (i in 0 until invoiceOrderInfoList.size) {
            for (j in invoiceOrderInfoList[i].unInvoiceBillDetailDtos!!.indices) {
                if (invoiceOrderInfoList[i].unInvoiceBillDetailDtos!![j].isChose) {
                    billIdList.add(invoiceOrderInfoList[i].unInvoiceBillDetailDtos!![j])
                }
            }
        }
        // The checkbox follows isAllChose; the notify redraws the group and bill checkmarks.
        cb_dba_all_chose.isChecked = isAllChose
        drawBillAdapter.notifyDataSetChanged()
        if (!billIdList.isEmpty()) {
            val builder = StringBuilder()
            //订单编号
            billIds.clear()
            // Adds every selected amount onto money and collects the billIds. For example, amounts
            // 4.50 and 6.00 give 10.50 when money started at zero.
            for (spendingInfo in billIdList) {
                //费用总和
                money = money?.add(spendingInfo.invoiceAmount)
                billIds.add(spendingInfo.billId)
            }

            applyId = builder.toString()
            // The summary shows the selected count and the total formatted by Tools.getDecimal, in
            // coloured spans.
            val tips =
                "<font color='#56BACF'>" + billIdList.size.toString() + "</font>" + "<font color='#000000'>笔订单 共</font>" +
                        "<font color='#56BACF'>" + Tools.getDecimal(
                    money
                ) + "</font>" + "<font color='#000000'>元</font>"
            tv_dba_num_money?.text = Html.fromHtml(tips)
            // Threshold for continuing: at 10.50 the button turns active and isNext is true; at
            // 9.99 it stays grey and taps do nothing.
            if (money!! >= BigDecimal(10)) {
                tv_dba_next.setBackgroundResource(R.drawable.round_button_56bacf_bg)
                isNext = true
            } else {
                tv_dba_next.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                isNext = false
            }
        } else {
            // With no bill selected, the summary goes back to zero and next is disabled.
            tv_dba_num_money?.text = Html.fromHtml("<font color='#56BACF'>0</font><font color='#000000'>笔订单 共</font><font color='#56BACF'>0.00</font><font color='#000000'>元</font>")
            applyId = ""
            tv_dba_next.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
            isNext = false
        }
    }

    /**
     * 设置点击事件和数据监听
     */
    override fun initData() {
        // Each button takes at most one click per second; further taps within that second are
        // dropped.
        tv_common_new_back.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        tv_dba_billing_record.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                intent.setClass(this@DrawBillActivity, BillingRecordActivity::class.java)
                startActivity(intent)
            }
        // The instructions link opens the customer service screen with openType "billing" and
        // fareId 0.
        tv_dba_billing_instructions.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                intent.setClass(this@DrawBillActivity, CustomServiceActivity::class.java)
                intent.putExtra("openType", "billing")
                intent.putExtra("fareId", 0)
                startActivity(intent)
            }
        //下一步
        tv_dba_next.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Taps are ignored unless setCheckStatus enabled the button.
                if (isNext) {
                    val intent = Intent()
                    intent.setClass(this@DrawBillActivity, InvoiceDetailActivity::class.java)
                    intent.putIntegerArrayListExtra("billIds", billIds)
                    // The total is sent as a Float taken from the BigDecimal.
                    intent.putExtra("totalMoney", money!!.toFloat())
                    // The "money" extra is false at 200 or more and true below it, so 150.00 sends
                    // true and 200.00 sends false.
                    if (money!! >= BigDecimal(200)) {
                        intent.putExtra("money", false)
                    } else {
                        intent.putExtra("money", true)
                    }
                    // Request code 101 is the one onActivityResult checks before resetting and
                    // reloading.
                    startActivityForResult(
                        intent,
                        101
                    )
                }
            }
        // isChecked already holds the new state when this listener runs, so a tap on an unchecked
        // box selects everything. money is zeroed because setCheckStatus adds onto it. The bills
        // added to billIdList here are cleared and rebuilt by setCheckStatus.
        cb_dba_all_chose.setOnClickListener {
            billIdList.clear()
            money = BigDecimal.ZERO
            val isChoseAll = cb_dba_all_chose.isChecked
            if (isChoseAll) {
                for (i in invoiceOrderInfoList.indices) {
                    invoiceOrderInfoList[i].isChose = true
                    for (j in invoiceOrderInfoList[i].unInvoiceBillDetailDtos!!.indices) {
                        invoiceOrderInfoList[i].unInvoiceBillDetailDtos!![j].isChose = true
                        billIdList.add(invoiceOrderInfoList[i].unInvoiceBillDetailDtos!![j])
                    }
                }
            } else {
                for (i in invoiceOrderInfoList.indices) {
                    invoiceOrderInfoList[i].isChose = false
                    for (j in invoiceOrderInfoList[i].unInvoiceBillDetailDtos!!.indices) {
                        invoiceOrderInfoList[i].unInvoiceBillDetailDtos!![j].isChose = false
                    }
                }
            }
            setCheckStatus()
        }
        //查询开票订单
        mViewModel.queryInvoiceOrderSuccess.observe(this, Observer { list ->
            list?.let {
                srl_dba_refresh?.finishRefresh()
                // An empty result only swaps in the empty view; groups already held are not
                // cleared here, but refresh and the 101 result clear them before querying.
                if (list.isNotEmpty()) {
                    invoiceOrderInfoList.clear()
                    invoiceOrderInfoList.addAll(list)
                    // Hands the refreshed groups to the adapter.
                    drawBillAdapter.setNewData(invoiceOrderInfoList)
                    rl_dba_empty.visibility = View.GONE
                    cl_dba_record.visibility = View.VISIBLE
                } else {
                    rl_dba_empty.visibility = View.VISIBLE
                    cl_dba_record.visibility = View.GONE
                }
                // Setting null marks the result handled; the let above skips null values,
                // including this one when it comes back to the observer.
                mViewModel.queryInvoiceOrderSuccess.value = null
            }
        })
        // The refresh ends even for a null value, and any error shows the empty view in place of
        // the list.
        mViewModel.queryInvoiceOrderError.observe(this, Observer {
            srl_dba_refresh?.finishRefresh()
            it?.let {
                rl_dba_empty.visibility = View.VISIBLE
                cl_dba_record.visibility = View.GONE
                // Error code 110004 passes the message to setLogin; any other error shows the
                // message as a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, this)
                } else {
                    XToast.showCustomToast(
                        this,
                        it.errorMsg
                    )
                }
                mViewModel.queryInvoiceOrderError.value = null
            }
        })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 101 with non-null data resets the selection, summary, ids and groups and
        // queries again; resultCode is not checked.
        if (requestCode == 101) {
            if (data != null) {
                tv_dba_num_money?.text = Html.fromHtml("<font color='#56BACF'>0</font><font color='#000000'>笔订单 共</font><font color='#56BACF'>0.00</font><font color='#000000'>元</font>")
                applyId = ""
                tv_dba_next.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                isNext = false
                billIdList.clear()
                billIds.clear()
                invoiceOrderInfoList.clear()
                drawBillAdapter.notifyDataSetChanged()
                setCheckStatus()
                mViewModel.queryInvoiceOrder()
            }
        }
    }

    /**
     * The layout that provides the synthetic views used above.
     */
    override fun layoutId(): Int {
        return R.layout.activity_draw_bill
    }

}
