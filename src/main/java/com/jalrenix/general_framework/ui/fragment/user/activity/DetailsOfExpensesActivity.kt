/*
 * Shows the total fee and the itemised price list of one order, whose sequence arrives as the
 * orderSeq extra. initView starts two view-model queries. The organisation pricing query decides
 * userCarType, and the order price query fills the total, the list and fareId. initData registers
 * the LiveData observers that read those replies and wires up the back and pricing-rules clicks.
 * The rules click does nothing until the organisation query has answered either way, and then it
 * opens CustomServiceActivity with an openType chosen by userCarType.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.OrderPriceInfo
import com.jalrenix.general_framework.ui.adapter.DetailsOfExpensesAdapter
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DetailsOfExpensesActivity :
    BaseActivity<MainViewModel, ViewDataBinding>() {
    private val detailsOfExpensesAdapter by lazy { DetailsOfExpensesAdapter() }
    /**
     * One list is kept for the screen: each price result clears and refills it, then hands it to
     * the adapter.
     */
    var orderPriceInfos = ArrayList<OrderPriceInfo>()
    /**
     * Starts from the userCarType extra (default 1) and is then replaced by the organisation
     * reply: "success" gives 2, and any other non-null reply gives 1.
     */
    var userCarType = 1
    /**
     * Stays 0 until a price result arrives, and while it is 0 the type-1 rules click opens
     * nothing.
     */
    private var fareId = 0
    private var BebasNeue: Typeface? = null
    /**
     * Set by either organisation observer, on success or on error, and checked by the
     * pricing-rules click before it does anything.
     */
    var isQueryOrgPriceDetail = false

    override fun layoutId() = R.layout.activity_details_of_expenses

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar
            .with(this)
            .statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init() //必须调用方可沉浸式
        findViewById<TextView>(R.id.tv_common_new_back).text = "费用明细"
        val orderSeq = intent.getStringExtra("orderSeq")
        userCarType = intent.getIntExtra("userCarType", 1)
        mViewModel.queryOrgPriceDetail()
        // A null or empty orderSeq skips the price query and only shows a toast, so the total and
        // the list keep their layout contents and fareId stays 0.
        if (orderSeq != null && orderSeq != "") {
            mViewModel.queryPriceResult2(orderSeq, 0)
        } else {
            XToast.showDefaultToast(App.CONTEXT, "订单号为空")
        }

        BebasNeue = Typeface.createFromAsset(assets, "fonts/BebasNeue.otf")
        val tvDoeaCarFee: TextView = findViewById(R.id.tv_doea_car_fee)
        tvDoeaCarFee.typeface = BebasNeue
    }

    override fun initData() {
        // throttleFirst lets the first tap through and drops any further taps for one second.
        findViewById<TextView>(R.id.tv_common_new_back).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        findViewById<TextView>(R.id.ctv_doea_view_pricing_rules).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                if (!isQueryOrgPriceDetail) return@subscribe
                if (userCarType == 1) {
                    // Personal rules need a fare id, so while fareId is still 0 the click does
                    // nothing.
                    if (fareId != 0) {
                        var intent =
                            Intent().setClass(this, CustomServiceActivity::class.java)
                        intent.putExtra("openType", "valuation")
                        intent.putExtra("fareId", fareId);
                        startActivity(intent)
                    }
                } else {
                    //企业车计费规则
                    var intent =
                        Intent().setClass(this, CustomServiceActivity::class.java)
                    // Enterprise rules open without a fare, so 0 is sent.
                    intent.putExtra("openType", "enterpriseValuationRules")
                    intent.putExtra("fareId", 0);
                    startActivity(intent)
                }

            }

        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_doea_details).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_doea_details).adapter = detailsOfExpensesAdapter

        mViewModel.run {
            mQueryPriceResultSuccess.observe(this@DetailsOfExpensesActivity) { bean ->
                if (null != bean) {
                    findViewById<TextView>(R.id.tv_doea_car_fee).text =
                        Tools.getDecimal(bean.totalAmount)
                    // A null or empty list leaves the items already shown in place, while the
                    // total above and fareId below are still updated.
                    if (bean.orderPriceInfos != null && bean.orderPriceInfos.isNotEmpty()) {
                        orderPriceInfos.clear()
                        orderPriceInfos.addAll(bean.orderPriceInfos)
                        detailsOfExpensesAdapter.setNewData(orderPriceInfos)
                    }
                    this@DetailsOfExpensesActivity.fareId = bean.fareId
                }
            }

            mQueryPriceResultError.observe(this@DetailsOfExpensesActivity) {
                if (null != it) {
                    // Error code 110004 opens the login flow through setLogin unless a
                    // LoginFragment is already present, so repeated errors do not stack login
                    // screens; other codes only show the message in a toast.
                    if (it.errorCode == 110004) {
                        if (findFragment(LoginFragment::class.java) == null) {
                            setLogin(it.errorMsg, this@DetailsOfExpensesActivity)
                        }
                    } else {
                        XToast.showCustomToast(this@DetailsOfExpensesActivity, it.errorMsg)
                    }
                }
            }

            /**
             * 查询计费规则
             */
            mQueryOrgPriceDetail.observe(this@DetailsOfExpensesActivity) {
                if (null != it) {
                    isQueryOrgPriceDetail = true
                    if (it == "success") {
                        userCarType = 2
                    } else {
                        userCarType = 1
                    }
                    // Clearing the stored value means a later re-subscription, such as after the
                    // activity is recreated, does not replay this reply, and the null check above
                    // ignores the reset.
                    mQueryOrgPriceDetail.value = null
                }
            }
            mQueryOrgPriceDetailError.observe(this@DetailsOfExpensesActivity) {
                if (null != it) {
                    isQueryOrgPriceDetail = true
                    if (it.errorCode == 110004) {
                        if (findFragment(LoginFragment::class.java) == null) {
                            setLogin(it.errorMsg, this@DetailsOfExpensesActivity)
                        }
                    } else {
                        XToast.showCustomToast(this@DetailsOfExpensesActivity, it.errorMsg)
                    }
                    mQueryOrgPriceDetailError.value = null
                }
            }
        }
    }

}
