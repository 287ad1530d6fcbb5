/*
 * Lists the enterprise account balance per organisation, with the stored user name shown as the
 * department label and an empty-state panel. initView sets up the bars, the title, the list and
 * the adapter, then requests business info from the view model. initData observes the success and
 * error results. A non-empty result replaces billUserOrgList and is handed to the adapter. A null
 * or empty result keeps the last list on screen if there is one, and otherwise shows the empty
 * panel.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles.activity

import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.ui.adapter.EnterpriseAccountBalance2Adapter
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast

import kotlinx.android.synthetic.main.activity_official_balance_details.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class OfficialBalanceDetailsActivity: BaseActivity<OfficialVehiclesViewModel,ViewDataBinding>() {

    override fun layoutId(): Int {
        return R.layout.activity_official_balance_details
    }

    /**
     * Created lazily on first access, which happens when it is assigned to the RecyclerView in
     * initView.
     */
    val enterprisePaymentBalanceAdapter: EnterpriseAccountBalance2Adapter by lazy {
        EnterpriseAccountBalance2Adapter()
    }

    /**
     * Holds the last non-empty response, so a later empty response can still leave the earlier
     * rows visible.
     */
    var billUserOrgList = ArrayList<BillUserOrgBean>()


    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.bg_layout)
                .barColor(R.color.white)
                .navigationBarDarkIcon(true,0.2f)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
        tv_common_new_back.text = "余额详情"

        rv_obda_money_type.layoutManager = LinearLayoutManager(this)
        // Rows are spaced by 10dp, converted to pixels for this device.
        rv_obda_money_type.addItemDecoration(
                SpaceItemDecoration(Tools.dp2px(this, 10f), 0)
        )
        rv_obda_money_type.adapter = enterprisePaymentBalanceAdapter



        // The request starts here, before initData registers the observers that handle its result.
        mViewModel.businessInfo()
        //获取部门
        tv_obda_department.text = SpUtil.getString("userName","")
    }

    override fun initData() {

        tv_common_new_back.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { this.finish() }

        mViewModel.businessInfoSuccess.observe(this, Observer {
            // For example, if a first response has 3 items and a later one is empty, the 3 rows
            // stay visible. The empty panel appears only when no items have been received yet.
            if (it.isNullOrEmpty()){
                if (billUserOrgList.size > 0){
                    rl_obda_empty.visibility = View.GONE
                    rv_obda_money_type.visibility = View.VISIBLE
                    tv_obda_department.visibility = View.VISIBLE
                }else{
                    rl_obda_empty.visibility = View.VISIBLE
                    rv_obda_money_type.visibility = View.GONE
                    tv_obda_department.visibility = View.GONE
                }
            }else{
                // Clear then addAll, so the list mirrors the latest response and does not
                // accumulate rows from earlier calls.
                billUserOrgList.clear()
                billUserOrgList.addAll(it)
                if(enterprisePaymentBalanceAdapter != null){
                    enterprisePaymentBalanceAdapter.setNewData(billUserOrgList)
                }
                rl_obda_empty.visibility = View.GONE
                rv_obda_money_type.visibility = View.VISIBLE
                tv_obda_department.visibility = View.VISIBLE
            }

        })

        mViewModel.businessInfoError.observe(this, Observer {
            if(it!=null) {
                // Error code 110004 is passed with its message to setLogin, and every other error
                // is shown as a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, this)
                } else {
                    XToast.showCustomToast(this,it.errorMsg)
                }
            }
        })
    }

}
