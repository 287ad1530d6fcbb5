/*
 * Shows the balance options loaded for one bill and lets the user pick one, handing its rule type
 * back to the fragment that opened this one. newInstance stores billId and orgRuleType in the
 * arguments, and initView reads them back. initView then sets up the list and asks CouponViewModel
 * to load data for billId. startObserve fills the list when that data arrives and marks as chosen
 * each entry whose ruleType matches the incoming orgRuleType. Tapping an entry's content view
 * posts result code 1004 with that entry's ruleType and pops this fragment.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.ui.adapter.EnterprisePaymentBalanceAdapter
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast

import java.util.concurrent.TimeUnit

class EnterprisePaymentBalanceFragment : BaseFragment<CouponViewModel, ViewDataBinding>(){

    /**
     * Rule type passed in by the caller, 0 when the argument is absent; it decides which entries
     * start out marked as chosen.
     */
    private var orgRuleType = 0
    private var billId = ""
    private val enterprisePaymentBalanceAdapter by lazy { EnterprisePaymentBalanceAdapter() }
    /**
     * Backing list handed to the adapter; the click handler indexes it by adapter position, so it
     * must hold the same items in the same order as the adapter's data.
     */
    var billUserOrgList: ArrayList<BillUserOrgBean> = arrayListOf()

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true,0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            orgRuleType  = it.getInt("orgRuleType",0)
            billId = it.getString("billId","")
        }

        view!!.findViewById<TextView>(R.id.tv_common_new_back).text = "余额详情"

        view!!.findViewById<RecyclerView>(R.id.rv_epbf_money_type).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 10f), 0))
            adapter = enterprisePaymentBalanceAdapter
        }
        // Only taps on the cl_epba_content child react; other child views in the item are ignored
        // here.
        enterprisePaymentBalanceAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                if (view.id == R.id.cl_epba_content) {
                    // Hand the chosen rule type back to the previous fragment
                    val bundle = Bundle()
                    bundle.putInt("orgRuleType",billUserOrgList[i].ruleType)
                    // The receiver tells this result apart by request code 1004 and reads the
                    // orgRuleType key from the bundle.
                    setFragmentResult(1004,bundle)
                    pop()
                }
            }
        }

        // The reply comes back asynchronously through billUserOrgSuccess or billUserOrgError,
        // which startObserve watches.
        mViewModel.billUserOrg(billId)

        view!!.findViewById<TextView>(R.id.tv_epbf_department).text = SpUtil.getString("userName","")

    }

    override fun initData() {
        // throttleFirst drops further taps within one second, so a quick double tap cannot pop
        // twice.
        view!!.findViewById<TextView>(R.id.tv_common_new_back).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            pop()
        }
    }

    override fun layoutId(): Int = R.layout.fragment_enterprise_payment_balance

    override fun startObserve() {
        super.startObserve()
        mViewModel.apply {
            billUserOrgSuccess.observe(this@EnterprisePaymentBalanceFragment, Observer {
                // A null or empty reply keeps an earlier non-empty list on screen; only when
                // nothing was loaded before does the empty view replace the list and the
                // department label.
                if (it.isNullOrEmpty()){
                    if (billUserOrgList.isNullOrEmpty()){
                        view!!.findViewById<RelativeLayout>(R.id.rl_epbf_empty).visibility = View.VISIBLE
                        view!!.findViewById<RecyclerView>(R.id.rv_epbf_money_type).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_epbf_department).visibility = View.GONE
                    }else{
                        view!!.findViewById<RelativeLayout>(R.id.rl_epbf_empty).visibility = View.GONE
                        view!!.findViewById<RecyclerView>(R.id.rv_epbf_money_type).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_epbf_department).visibility = View.VISIBLE
                    }
                } else {
                    // Clearing first makes each non-empty reply replace the list instead of
                    // appending to it.
                    billUserOrgList.clear()
                    it.forEach { billUserOrgBean ->
                        billUserOrgBean.isChose = !(billUserOrgBean.ruleType != orgRuleType)
                        billUserOrgList.add(billUserOrgBean)
                    }
                    enterprisePaymentBalanceAdapter?.run {
                        setNewData(billUserOrgList)
                    }
                    view!!.findViewById<RelativeLayout>(R.id.rl_epbf_empty).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.rv_epbf_money_type).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_epbf_department).visibility = View.VISIBLE
                }
            })
            billUserOrgError.observe(this@EnterprisePaymentBalanceFragment, Observer {
                it?.let {
                    // Error code 110004 goes to setLogin with the server message; every other
                    // error is shown as a toast.
                    if (it.errorCode == 110004){
                        setLogin(it.errorMsg,_mActivity)
                    }else{
                        XToast.showCustomToast(_mActivity,it.errorMsg)
                    }
                }
            })
        }
    }

    companion object {
        /**
         * The argument keys here must match the ones initView reads, or the defaults 0 and "" are
         * used instead.
         */
        fun newInstance(billId: String, orgRuleType: Int) = EnterprisePaymentBalanceFragment().apply {
            arguments = Bundle().apply {
                putString("billId",billId)
                putInt("orgRuleType",orgRuleType)
            }
        }
    }
}
