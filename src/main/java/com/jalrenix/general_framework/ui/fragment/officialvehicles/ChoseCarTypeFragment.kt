/*
 * Lets the user pick a vehicle-use type from rule types that the view model loads, and hands the
 * choice back to the previous fragment. `initView` reads the current type from the arguments, sets
 * up the list with its click handler and then requests the data. `startObserve` receives the list,
 * marks the entry whose id equals the current type and feeds the adapter. Tapping a row packs that
 * row's id and name into a result with code 10001 and pops this fragment.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles

import android.os.Bundle
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.OrgRuleTypeBean
import com.jalrenix.general_framework.ui.adapter.OfficialChoseCarTypeAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

class ChoseCarTypeFragment : BaseFragment<OfficialVehiclesViewModel, ViewDataBinding>() {

    //用车类型
    private var useCarType = 5
    private var useCarTypeText = ""

    private val enterprisePaymentBalanceAdapter: OfficialChoseCarTypeAdapter by lazy {
        OfficialChoseCarTypeAdapter()
    }
    
    /**
     * Holds the rows in the order the adapter shows them, so a click position indexes straight
     * into it.
     */
    var orgRuleTypeList: ArrayList<OrgRuleTypeBean> = arrayListOf()

    companion object {
        // The caller passes the currently selected type so that row can be pre-marked when the
        // list arrives.
        fun newInstance(useCarType: Int) = ChoseCarTypeFragment().apply {
            arguments = Bundle().apply {
                putInt("useCarType", useCarType)
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_chose_car_type

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)  //状态栏颜色，不写默认透明色
            .barColor(R.color.white)  //导航栏颜色，不写默认黑色
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        val tvCommonBack: TextView = requireView().findViewById(R.id.tv_common_new_back)
        tvCommonBack.text = "选择用车类型"

        arguments?.let {
            // A missing key falls back to 5, the same value as the field's initial default.
            useCarType = it.getInt("useCarType", 5)
        }

        val rvPaymentFee: RecyclerView = requireView().findViewById(R.id.rv_cctf_car_type)
        rvPaymentFee.layoutManager = LinearLayoutManager(_mActivity)
        rvPaymentFee.addItemDecoration(
            SpaceItemDecoration(
                Tools.dp2px(_mActivity, 10F), 0
            )
        )
        rvPaymentFee.adapter = enterprisePaymentBalanceAdapter
        // Only taps on the row's `cl_occta_content` child respond, and other child ids are
        // ignored.
        enterprisePaymentBalanceAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cl_occta_content -> {
                    val bundle = Bundle().apply {
                        // The receiver of code 10001 reads the keys "useCarType" and
                        // "useCarTypeText". These keys must match on both sides.
                        putInt("useCarType",orgRuleTypeList[position].id)
                        putString("useCarTypeText",orgRuleTypeList[position].ruleTypeName)
                    }
                    setFragmentResult(10001, bundle)
                    pop()
                }
            }
        }
        // The request is made after the adapter and click handler exist. Its result arrives
        // through the `orgRuleTypeSuccess` observer.
        mViewModel.orgRuleType()
    }

    override fun initData() {
        val tvCommonBack: TextView = requireView().findViewById(R.id.tv_common_new_back)
        tvCommonBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                pop()
            }
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.orgRuleTypeSuccess.observe(this) {
            // A null or empty result is skipped, so the rows already on screen stay unchanged.
            if (it != null && it.isNotEmpty()) {
                orgRuleTypeList.clear()
                it.forEach { itt ->
                    itt.isChose = itt.id == useCarType
                    orgRuleTypeList.add(itt)
                }
                enterprisePaymentBalanceAdapter?.setNewData(orgRuleTypeList)
                // Resetting the value to null triggers this observer once more with null, which
                // the check above ignores. It also keeps a later observer from reapplying an old
                // list.
                mViewModel?.orgRuleTypeSuccess?.value = null
            }
        }
        // Load errors are ignored, and the list keeps whatever it showed before.
        mViewModel.orgRuleTypeError.observe(this) {
        }
    }
}
