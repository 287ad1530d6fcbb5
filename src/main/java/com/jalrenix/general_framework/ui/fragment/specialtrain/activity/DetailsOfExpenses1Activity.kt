/*
 * Shows the price breakdown for one order. initView reads the order number from the intent and
 * asks the view model for its price result. initData wires the back and pricing-rules buttons,
 * attaches the list adapter and observes the success and error results. A success result fills the
 * total, the item list and fareId, and fareId decides whether the pricing-rules screen can open.
 * An error either starts login or shows a toast.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain.activity

import android.content.Intent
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
import com.jalrenix.general_framework.ui.fragment.user.activity.CustomServiceActivity
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast
import java.util.concurrent.TimeUnit

//费用明细
class DetailsOfExpenses1Activity : BaseActivity<MainViewModel, ViewDataBinding>() {

    /**
     * Created lazily, on first use in initData when the list is attached.
     */
    private val detailsOfExpensesAdapter by lazy {
        DetailsOfExpensesAdapter()
    }

    /**
     * One list instance is kept for the adapter; each success clears and refills it.
     */
    var orderPriceInfos = ArrayList<OrderPriceInfo>()

    /**
     * Stays 0 until a success result arrives, and while it is 0 the pricing-rules button does
     * nothing.
     */
    private var fareId: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f).statusBarDarkFont(true).fitsSystemWindows(true).init()
        val tvCommonNewBack = findViewById<TextView>(R.id.tv_common_new_back)
        tvCommonNewBack.text = "费用明细"
        val orderSeq = intent.getStringExtra("orderSeq")
        // A missing or empty order number only shows a toast and sends no query, so the screen
        // stays empty and fareId stays 0.
        if (orderSeq.isNullOrEmpty()) {
            XToast.showDefaultToast(App.CONTEXT, "订单号为空")
        } else {
            mViewModel.queryPriceResult2(orderSeq, 0)
        }
    }

    override fun initData() {
        //返回
        findViewById<TextView>(R.id.tv_common_new_back).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        //查看计费规则
        findViewById<TextView>(R.id.ctv_doea_view_pricing_rules1).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Opens the rules screen with fareId only after a result has set it.
                if (fareId != 0){
                    val intent = Intent()
                    intent.setClass(this@DetailsOfExpenses1Activity, CustomServiceActivity::class.java)
                    intent.putExtra("openType","valuation")
                    intent.putExtra("fareId", fareId)
                    startActivity(intent)
                }
            }
        val rvDoea1Details = findViewById<RecyclerView>(R.id.rv_doea1_details)
        rvDoea1Details.layoutManager = LinearLayoutManager(this@DetailsOfExpenses1Activity)
        rvDoea1Details.adapter = detailsOfExpensesAdapter
        //成功
        mViewModel.mQueryPriceResultSuccess.observe(this) {
            if (it!=null){
                //售价总计
                val tvDoea1CarFee = findViewById<TextView>(R.id.tv_doea1_car_fee)
                tvDoea1CarFee.text = Tools.getDecimal(it.totalAmount)
                // A null or empty item list keeps the items already shown, while the total and
                // fareId below are still updated.
                if (!it.orderPriceInfos.isNullOrEmpty()){
                    //售价项目
                    orderPriceInfos.clear()
                    orderPriceInfos.addAll(it.orderPriceInfos)
                    detailsOfExpensesAdapter.setNewData(orderPriceInfos)
                }
                fareId = it.fareId
            }
        }
        //失败
        mViewModel.mQueryPriceResultError.observe(this) {
            if (it != null) {
                if (it.errorCode == 110004) {
                    //需登录
                    val loginFragment =
                        this@DetailsOfExpenses1Activity.findFragment(LoginFragment::class.java)
                    // Calls setLogin only when no LoginFragment is already present, so a second
                    // login screen is not stacked.
                    if (loginFragment == null) {
                        setLogin(it.errorMsg, this)
                    }
                } else {
                    // Every other error code just shows its message.
                    XToast.showCustomToast(this, it.errorMsg)
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_details_of_expenses1
    }
}
