/*
 * Shows a list of invoice application records loaded through OrderViewModel, with pull-to-refresh
 * and a tap on the amount that opens AmountDetailsActivity. initView sets up the refresh layout,
 * the list and the click handler, and starts the first query. initData watches the view model's
 * success and error LiveData. Each result is copied into invoiceApplyInfoList, which backs the
 * adapter and is indexed by the click handler. Each observer skips null values and sets its
 * LiveData back to null after handling, so a result is acted on only once.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.InvoiceApplyInfo
import com.jalrenix.general_framework.ui.adapter.BillingRecordAdapter
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast
import java.util.concurrent.TimeUnit

class BillingRecordActivity : BaseActivity<OrderViewModel, ViewDataBinding>() {
    override fun layoutId(): Int {
        return R.layout.activity_billing_record
    }

    /**
     * Created on first use, which happens in initView when it is attached to the RecyclerView.
     */
    private val billingRecordAdapter: BillingRecordAdapter by lazy {
        BillingRecordAdapter()
    }

    /**
     * Backing list handed to the adapter; the click handler reads it by adapter position, so it
     * must hold the same items in the same order.
     */
    var invoiceApplyInfoList = arrayListOf<InvoiceApplyInfo>()

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f).statusBarDarkFont(true).fitsSystemWindows(true)
            .init()

        findViewById<TextView>(R.id.tv_common_new_back).text = "开票记录"

        // First load; the result comes back through the success or error LiveData observed in
        // initData.
        mViewModel.queryInvoiceApplyInfo()

        findViewById<SmartRefreshLayout>(R.id.srl_bra_refresh).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl_bra_refresh).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.srl_bra_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl_bra_refresh).setRefreshHeader(ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.srl_bra_refresh)
            .setRefreshFooter(ClassicsFooter(this))
        // Clears the rows before asking again, so old entries do not stay on screen while waiting;
        // if the reload fails, the list stays empty.
        findViewById<SmartRefreshLayout>(R.id.srl_bra_refresh).setOnRefreshListener {
            invoiceApplyInfoList.clear()
            billingRecordAdapter.notifyDataSetChanged()
            mViewModel.queryInvoiceApplyInfo()
        }

        findViewById<RecyclerView>(R.id.rv_bra_order).run {
            layoutManager = LinearLayoutManager(this@BillingRecordActivity)
            adapter = billingRecordAdapter
        }
        //金额明细
        billingRecordAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_bra_invoice_amount -> {
                    val intent = Intent()
                    intent.setClass(this@BillingRecordActivity, AmountDetailsActivity::class.java)
                    // position is valid for invoiceApplyInfoList because setNewData was given this
                    // same list.
                    intent.putExtra("applyId", invoiceApplyInfoList[position].id)
                    intent.putExtra("amount", invoiceApplyInfoList[position].invoiceAmount.toFloat())
                    startActivity(intent)
                }
            }
        }
    }

    override fun initData() {
        // throttleFirst lets through only the first click in any one-second window, so a double
        // tap calls finish once.
        findViewById<TextView>(R.id.tv_common_new_back).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { finish() }
        mViewModel.queryInvoiceApplyInfoSuccess.observe(
            this@BillingRecordActivity,
            Observer {
                // Stops the refresh spinner on every emission, including the null emitted by the
                // reset below.
                findViewById<SmartRefreshLayout>(R.id.srl_bra_refresh)?.finishRefresh()
                if (it != null) {
                    if (it.isNotEmpty()) {
                        // Replaces the contents rather than appending, so a refresh never
                        // duplicates rows.
                        invoiceApplyInfoList.clear()
                        invoiceApplyInfoList.addAll(it)
                        billingRecordAdapter.setNewData(invoiceApplyInfoList)
                        findViewById<RelativeLayout>(R.id.rl_bra_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_bra_order).visibility = View.VISIBLE
                    } else {
                        // An empty result shows the placeholder and hides the list, but leaves
                        // invoiceApplyInfoList as it was.
                        findViewById<RelativeLayout>(R.id.rl_bra_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_bra_order).visibility = View.GONE

                    }
                    // Resetting to null stops a later re-observe from delivering the same result
                    // again; the null emission runs this observer once more, but only
                    // finishRefresh acts on it.
                    mViewModel.queryInvoiceApplyInfoSuccess.value = null
                }
            })

        mViewModel.queryInvoiceApplyInfoError.observe(
            this@BillingRecordActivity,
            Observer {
                findViewById<SmartRefreshLayout>(R.id.srl_bra_refresh)?.finishRefresh()
                if (it != null) {
                    // Error code 110004 goes to setLogin with the message; any other code shows
                    // the message in a toast.
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, this@BillingRecordActivity)
                    } else {
                        XToast.showCustomToast(this@BillingRecordActivity, it.errorMsg)
                    }
                    mViewModel.queryInvoiceApplyInfoError.value = null
                }
            })
    }
}
