/*
 * Shows the enterprise account's balance entries in a list, with a label filled from the
 * preference key "userName" above it. initView sets up the system bars, the title, and the
 * RecyclerView with its spacing and adapter, then starts the load through the view model. initData
 * wires the back button and observes the view model's success and error results. A non-empty
 * result replaces billUserOrgList and is handed to the adapter. An empty result keeps the earlier
 * list on screen if one was loaded, and otherwise swaps in the empty layout.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.ui.adapter.EnterpriseAccountBalance2Adapter
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast
import java.util.concurrent.TimeUnit

/**
 * @describe 企业账户余额页
 */
class EnterpriseAccountBalanceActivity : BaseActivity<CouponViewModel, ViewDataBinding>() {

    /**
     * Created lazily on first access in initView; later results go to this same adapter instance
     * through setNewData.
     */
    private val enterprisePaymentBalanceAdapter: EnterpriseAccountBalance2Adapter by lazy { EnterpriseAccountBalance2Adapter() }
    /**
     * Holds the last non-empty result; it is cleared and refilled in place, so the adapter gets
     * the same list object on every update.
     */
    var billUserOrgList: ArrayList<BillUserOrgBean> = arrayListOf()

    override fun layoutId(): Int = R.layout.actvity_enterprise_account_balance

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        val tv_common_new_back = findViewById<TextView>(R.id.tv_common_new_back)
        tv_common_new_back.text = "余额详情"

        var manager = LinearLayoutManager(this)
        val rv_eaba_money_type = findViewById<RecyclerView>(R.id.rv_eaba_money_type)
        rv_eaba_money_type.layoutManager = manager
        // The first spacing value is 10 dp converted with Tools.dp2px for this screen; the second
        // is 0.
        rv_eaba_money_type.addItemDecoration(
            SpaceItemDecoration(
                Tools.dp2px(this, 10f),
                0
            )
        )
        rv_eaba_money_type.adapter = enterprisePaymentBalanceAdapter
        // The load starts here, before initData attaches observers; its outcome is read only
        // through businessInfoSuccess and businessInfoError.
        mViewModel.businessInfo()
        val tv_eaba_department = findViewById<TextView>(R.id.tv_eaba_department)
        // Falls back to an empty string when the key is absent.
        tv_eaba_department.text = SpUtil.getString("userName","")
    }

    override fun initData() {
        val tv_common_new_back = findViewById<TextView>(R.id.tv_common_new_back)
        // throttleFirst passes only the first click in each 1-second window, so repeated taps call
        // finish once.
        tv_common_new_back.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }

        mViewModel.businessInfoSuccess.observe(this,  {
            // Null and empty results are treated the same; what is shown depends on whether an
            // earlier load filled billUserOrgList.
            if (it == null || it.isEmpty()) {
                // Example: a first load returns 3 entries and a later one returns none; the list
                // still holds 3, so the list and label stay visible.
                if (billUserOrgList != null && billUserOrgList.size > 0) {
                    val rl_eaba_empty = findViewById<RelativeLayout>(R.id.rl_eaba_empty)
                    rl_eaba_empty.visibility = View.GONE
                    val rv_eaba_money_type = findViewById<RecyclerView>(R.id.rv_eaba_money_type)
                    rv_eaba_money_type.visibility = View.VISIBLE
                    val tv_eaba_department = findViewById<TextView>(R.id.tv_eaba_department)
                    tv_eaba_department.visibility = View.VISIBLE
                } else {
                    // Nothing has been loaded yet, so the empty layout replaces both the list and
                    // the department label.
                    val rl_eaba_empty = findViewById<RelativeLayout>(R.id.rl_eaba_empty)
                    rl_eaba_empty.visibility = View.VISIBLE
                    val rv_eaba_money_type = findViewById<RecyclerView>(R.id.rv_eaba_money_type)
                    rv_eaba_money_type.visibility = View.GONE
                    val tv_eaba_department = findViewById<TextView>(R.id.tv_eaba_department)
                    tv_eaba_department.visibility = View.GONE
                }
            } else {
                // The list is replaced, not appended: two loads of 2 entries each show 2 rows, not
                // 4.
                billUserOrgList.clear()
                billUserOrgList.addAll(it)
                if (enterprisePaymentBalanceAdapter != null) {
                    enterprisePaymentBalanceAdapter.setNewData(billUserOrgList)
                }
                val rl_eaba_empty = findViewById<RelativeLayout>(R.id.rl_eaba_empty)
                rl_eaba_empty.visibility = View.GONE
                val rv_eaba_money_type = findViewById<RecyclerView>(R.id.rv_eaba_money_type)
                rv_eaba_money_type.visibility = View.VISIBLE
                val tv_eaba_department = findViewById<TextView>(R.id.tv_eaba_department)
                tv_eaba_department.visibility = View.VISIBLE
            }
        })

        mViewModel.businessInfoError.observe(this,  {
            if (it != null) {
                // Code 110004 is handed to setLogin with the server message; any other code only
                // shows that message as a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, this)
                } else {
                    XToast.showCustomToast(this, it.errorMsg)
                }
            }
        })
    }

}
