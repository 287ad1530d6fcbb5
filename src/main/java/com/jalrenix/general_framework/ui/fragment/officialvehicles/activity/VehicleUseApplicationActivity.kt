/*
 * Hosts a VehicleUseApplicationFragment in container_fl, reusing an instance that findFragment
 * returns, for example after the activity is recreated, and creating one otherwise. When the
 * "flowInstanceId" extra is non-null and non-empty, the serializable "workflowDto" extra is cast
 * to WorkflowDto and passed in with it. Otherwise the fragment gets that id as it is and a null
 * workflowDto. initData does nothing.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles.activity

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.WorkflowDto
import com.jalrenix.general_framework.ui.fragment.officialvehicles.VehicleUseApplicationFragment
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.lib_base.base.BaseActivity

import me.yokeyword.fragmentation.SupportFragment

class VehicleUseApplicationActivity :
    BaseActivity<OfficialVehiclesViewModel, ViewDataBinding>() {

    //用车申请
    private var mFragments: SupportFragment? = null

    override fun layoutId(): Int {
        return R.layout.activity_jumper
    }

    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        //加载用车申请页面
        val findFragment: VehicleUseApplicationFragment? =
            findFragment(VehicleUseApplicationFragment::class.java)
        val flowInstanceId = intent.getStringExtra("flowInstanceId")

        if (flowInstanceId != null && flowInstanceId != "") {

            val workflowDto =
                intent.getSerializableExtra("workflowDto")
            // loadRootFragment runs only when no fragment exists, so a restored instance is kept
            // instead of a second one being stacked.
            if (findFragment == null) {

                mFragments=VehicleUseApplicationFragment.newInstance(
                    flowInstanceId = flowInstanceId,
                    workflowDto = workflowDto as WorkflowDto
                )

                loadRootFragment(R.id.container_fl, mFragments as VehicleUseApplicationFragment)
            } else {
                mFragments=findFragment
            }
        } else {
            if (findFragment == null) {
                // 没有流程实例id时不带workflowDto
                mFragments=VehicleUseApplicationFragment.newInstance(
                    flowInstanceId = flowInstanceId,
                    workflowDto = null
                )
                loadRootFragment(R.id.container_fl, mFragments as VehicleUseApplicationFragment)
            } else {
                mFragments=findFragment
            }
        }

    }

    override fun initData() {

    }


}
