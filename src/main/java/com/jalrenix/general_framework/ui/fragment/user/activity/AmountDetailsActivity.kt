/*
 * Shows the line items behind an invoice amount. The amount and apply id arrive as intent extras;
 * the amount is shown at once and the view model is asked for the detail list. Results come back
 * through two LiveData fields on the view model, one for success and one for error. Each observer
 * stops the pull-to-refresh spinner and then sets its field back to null, so a handled value is
 * not delivered again. Pull-to-refresh empties the list and runs the same query again.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.graphics.Typeface
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.InvoiceOrderDetailBean
import com.jalrenix.general_framework.ui.adapter.AmountDetailsAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast
import kotlinx.android.synthetic.main.activity_amount_details.*
import java.util.concurrent.TimeUnit

class AmountDetailsActivity : BaseActivity<OrderViewModel, ViewDataBinding>() {

    private val billingRecordAdapter: AmountDetailsAdapter by lazy { AmountDetailsAdapter() }
    /**
     * Backing list for the adapter; its contents are replaced on every non-empty result.
     */
    var invoiceApplyInfoList = ArrayList<InvoiceOrderDetailBean>()
    private var BebasNeue: Typeface? = null

    override fun layoutId() = R.layout.activity_amount_details

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout).barColor(R.color.white).navigationBarDarkIcon(true, 0.2f).statusBarDarkFont(true).fitsSystemWindows(true).init()
        tv_common_new_back.text = "金额明细"
        BebasNeue = Typeface.createFromAsset(assets, "fonts/BebasNeue.otf")
        // Missing extras fall back to 0, so the query still runs, with applyId 0.
        val applyId = intent.getIntExtra("applyId", 0)
        val amount = intent.getFloatExtra("amount", 0f)
        tv_ada_car_fee.text = Tools.getDecimalF(amount)
        tv_ada_car_fee.typeface = BebasNeue
        mViewModel.queryInvoiceOrderDetail(applyId)
        srl_ada_refresh.setEnableAutoLoadMore(false)
        srl_ada_refresh.setEnableRefresh(true)
        srl_ada_refresh.setEnableLoadMore(false)
        srl_ada_refresh.setRefreshHeader(ClassicsHeader(this))
        srl_ada_refresh.setRefreshFooter(ClassicsFooter(this))
        // The list is emptied before reloading, so it stays blank if the reload returns no rows.
        srl_ada_refresh.setOnRefreshListener {
            invoiceApplyInfoList.clear()
            billingRecordAdapter.notifyDataSetChanged()
            mViewModel.queryInvoiceOrderDetail(applyId)
        }
        rv_ada_order.layoutManager = LinearLayoutManager(this)
        rv_ada_order.adapter = billingRecordAdapter
    }

    override fun initData() {
        // throttleFirst drops further taps within one second, so a burst of taps calls finish
        // once.
        tv_common_new_back.clicks().throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe { finish() }
        mViewModel.queryInvoiceOrderDetailSuccess.observe(this, Observer {
            srl_ada_refresh?.finishRefresh()
            if (it != null) {
                // An empty result changes nothing in the list.
                if (it.size > 0) {
                    invoiceApplyInfoList.clear()
                    invoiceApplyInfoList.addAll(it)
                    billingRecordAdapter.setNewData(invoiceApplyInfoList)
                }
                // Clearing the value lets the null check skip it when it is redelivered, for
                // example after the observer is attached again.
                mViewModel.queryInvoiceOrderDetailSuccess.value = null
            }
        })

        mViewModel.queryInvoiceOrderDetailError.observe(this, Observer {
            srl_ada_refresh?.finishRefresh()
            if (it != null) {
                // Error code 110004 hands off to the login flow
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, this)
                } else {
                    // Any other error code only shows the server message in a toast.
                    XToast.showCustomToast(this, it.errorMsg)
                }
                mViewModel.queryInvoiceOrderDetailError.value = null
            }
        })
    }

}
