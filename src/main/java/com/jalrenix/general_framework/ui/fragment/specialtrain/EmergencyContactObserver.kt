/*
 * Opens the help dialog when the emergency contact list arrives, but only while the ViewModel's
 * emergencyContactType is -1. It picks the running order for the current pager page and derives a
 * trip-sharing type from that order's serviceType and deliver values. It then builds
 * SecurityCenterDialog from the order and from whether any contact exists. The dialog's click
 * listener starts the police or emergency contact screens, closes the dialog, or handles trip
 * sharing according to the order's status. The success value is cleared only after a non-null
 * result has been handled.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.ui.dialog.NoOrderClickTravelDialog
import com.jalrenix.general_framework.ui.dialog.SecurityCenterDialog
import com.jalrenix.general_framework.ui.fragment.securitycenter.CallThePoliceActivity
import com.jalrenix.general_framework.ui.fragment.securitycenter.EmergencyContactActivity
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.widget.MyViewPager
import com.xzy.ui.xtoast.XToast

// 紧急联系人列表查询成功回调：弹出求助对话框（一键报警 / 紧急联系人 / 行程分享）。
class EmergencyContactObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialTrainFragment
) : Observer<HttpResult<List<EmergencyContactBean>>?> {
    override fun onChanged(httpResult: HttpResult<List<EmergencyContactBean>>?) {
        // Under any other type value the result is ignored and is not cleared here.
        if (viewModel.emergencyContactType.value != null
            && viewModel.emergencyContactType.value == -1
        ) {
            if (httpResult != null) {
                // -1 means no shareable order. It stays -1 when there is no order, or when deliver
                // is 0 and serviceType is neither 11 nor 12.
                var emergencyContactType = -1
                val securityCenterDialog: SecurityCenterDialog
                // True only for a non-null, non-empty contact list; the value is passed to the
                // dialog.
                val mHasEmegency =
                    httpResult.data != null && !httpResult.data!!.isEmpty()
                // Pager item 0 reads runningOrderBean1 and item 1 reads runningOrderBean0, while
                // items 2 and 3 read their own numbers. The list fallback also applies when the
                // current item's bean is null.
                var orderBean: RunningOrderBean? = null
                // 按当前页选取对应的进行中订单，都没有时取列表第一个
                if (fragment.requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).currentItem == 0
                    && fragment.runningOrderBean1 != null
                ) {
                    orderBean = fragment.runningOrderBean1
                } else if (fragment.requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).currentItem == 1
                    && fragment.runningOrderBean0 != null
                ) {
                    orderBean = fragment.runningOrderBean0
                } else if (fragment.requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).currentItem == 2
                    && fragment.runningOrderBean2 != null
                ) {
                    orderBean = fragment.runningOrderBean2
                } else if (fragment.requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).currentItem == 3
                    && fragment.runningOrderBean3 != null
                ) {
                    orderBean = fragment.runningOrderBean3
                } else if (fragment.runningOrderBeanList != null
                    && fragment.runningOrderBeanList?.size!! > 0
                ) {
                    orderBean = fragment.runningOrderBeanList?.get(0)
                }
                // Example: serviceType 11 with deliver 0 gives 1, serviceType 12 with deliver 0
                // gives 0, and any non-zero deliver gives 2 whatever the serviceType.
                if (orderBean != null && orderBean.serviceType == 11 && orderBean.deliver == 0) {
                    emergencyContactType = 1
                } else if (orderBean != null && orderBean.serviceType == 12 && orderBean.deliver == 0) {
                    emergencyContactType = 0
                } else {
                    if (orderBean != null && orderBean.deliver != 0) {
                        emergencyContactType = 2
                    }
                }
                securityCenterDialog = SecurityCenterDialog(
                    fragment._mActivity, mHasEmegency, orderBean
                )
                securityCenterDialog.show()
                // A val copy of the var lets the click lambda smart-cast the captured order.
                val finalOrderBean = orderBean
                securityCenterDialog.setOnclickListener(View.OnClickListener { v ->
                    if (v.id == R.id.tv_sc_call_police) {
                        securityCenterDialog.dismiss()
                        val intent = Intent()
                        intent.setClass(
                            fragment._mActivity,
                            CallThePoliceActivity::class.java
                        )
                        // With an order, the police screen receives isVisible true plus orderSeq
                        // and vehicleNo; without one, it receives only isVisible false.
                        if (finalOrderBean != null) {
                            intent.putExtra("isVisible", true)
                            intent.putExtra("orderSeq", finalOrderBean.orderSeq)
                            intent.putExtra("vehicleNo", finalOrderBean.vehicleNo)
                        } else {
                            intent.putExtra("isVisible", false)
                        }
                        fragment.startActivity(intent)
                    } else if (v.id == R.id.iv_sc_close) {
                        securityCenterDialog.dismiss()
                    } else if (v.id == R.id.tv_sc_keyjourney) {
                        // Trip sharing needs both a derived type and an order. An orderStatus
                        // above 4, say 5, requests the contact list for that type, while 4 or
                        // below opens NoOrderClickTravelDialog; in every other case a toast says
                        // there is no order to share.
                        if (emergencyContactType != -1 && finalOrderBean != null
                            && finalOrderBean.orderStatus > 4
                        ) {
                            // This request goes through the fragment's mViewModel, not through the
                            // constructor's viewModel field.
                            fragment.mViewModel
                                .getEmergencyContactList(emergencyContactType)
                            securityCenterDialog.dismiss()
                        } else if (emergencyContactType != -1 && finalOrderBean != null
                            && finalOrderBean.orderStatus <= 4
                        ) {
                            securityCenterDialog.dismiss()
                            val noOrderClickTravelDialog = NoOrderClickTravelDialog(
                                fragment._mActivity
                            )
                            noOrderClickTravelDialog.show()
                        } else {
                            XToast.showCustomToast(
                                fragment._mActivity as Activity,
                                "暂无订单可分享行程"
                            )
                        }
                    } else if (v.id == R.id.tv_sc_emegency) {
                        securityCenterDialog.dismiss()
                        val intent = Intent()
                        intent.setClass(
                            fragment._mActivity,
                            EmergencyContactActivity::class.java
                        )
                        fragment.startActivity(intent)
                    }
                })
                viewModel.emergencyContactListSuccess.value = null
            }
        }
    }
}
