package com.jalrenix.general_framework.ui.fragment.officialvehicles.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.ApproveNode
import com.jalrenix.general_framework.bean.WorkflowDto
import com.jalrenix.general_framework.interfaces.TrainNoCallBack
import com.jalrenix.general_framework.ui.adapter.PaymentApplicationAdapter
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.ui.dialog.OfficialRefuseDialog
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getPlanTime
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast
import java.util.concurrent.TimeUnit

class PaymentApplicationActivity : BaseActivity<OfficialVehiclesViewModel, ViewDataBinding>() {
    var flowInstanceId = ""
    var workflowDto: WorkflowDto? = null
    val paymentApplicationAdapter: PaymentApplicationAdapter by lazy {
        PaymentApplicationAdapter()
    }
    var officialApprovedDoItems = ArrayList<ApproveNode>()
    var whoInitiated = "1"//填充方式，1别人申请 2我申请
    var bottomDisplay = 0//底部显示，0显示审批 1不显示底部 2底部显示撤销申请/再次提交申请 3、4不显示底部
    var optTaskId = 0
    var workflowType = 0//0是用车申请，1是支付订单
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        findViewById<TextView>(R.id.tv_common_new_back).text = "支付申请"
        flowInstanceId = intent.getStringExtra("flowInstanceId")
        bottomDisplay = intent.getIntExtra("bottomDisplay", 1)
        val rv_paa_approval_process = findViewById<RecyclerView>(R.id.rv_paa_approval_process)
        rv_paa_approval_process.layoutManager = LinearLayoutManager(this)
        rv_paa_approval_process.adapter = paymentApplicationAdapter
        mViewModel.workflowDetail(flowInstanceId)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_common_new_back).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        findViewById<TextView>(R.id.tv_paa_agaree).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                //同意
                mViewModel.optTask("", 0, optTaskId)
            }
        findViewById<TextView>(R.id.tv_paa_refuse).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                //拒绝
                if (findViewById<TextView>(R.id.tv_paa_refuse).text == "撤销申请") {
                    val cancelOrderDialog =
                        CancelOrderDialog(
                            this,
                            "确定撤销用车申请？",
                            "",
                            "取消",
                            "确定"
                        ).apply {
                            show()
                        }
                    cancelOrderDialog?.setOnclickListener(View.OnClickListener {
                        when (it.id) {
                            R.id.tv_cod_confirm -> {
                                cancelOrderDialog.dismiss()
                                mViewModel.cancelFlow(flowInstanceId)
                            }
                            R.id.tv_cod_cancel -> {
                                cancelOrderDialog.dismiss()
                            }
                        }
                    })
                } else if (findViewById<TextView>(R.id.tv_paa_refuse).text == "再次提交申请") {
                    //再次提交申请
                    if (workflowType == 0) {//0是用车申请，1是支付订单
                        val intent = Intent().apply {
                            setClass(
                                this@PaymentApplicationActivity,
                                VehicleUseApplicationActivity::class.java
                            )
                            putExtra("flowInstanceId", flowInstanceId)
                            putExtra("workflowDto", workflowDto)
                        }
                        startActivity(intent)
                    } else {//支付单
                        mViewModel.repeatPayApply(flowInstanceId)
                    }
                } else if (findViewById<TextView>(R.id.tv_paa_refuse).text == "拒绝") {
                    if (officialRefuseDialog != null) {
                        officialRefuseDialog?.show()
                    } else {
                        officialRefuseDialog = OfficialRefuseDialog(this).apply {
                            show()
                        }
                        officialRefuseDialog?.setTrainNoCallBackk(object : TrainNoCallBack {
                            override fun setTrainNo(trainNo: String) {
                                mViewModel.optTask(trainNo, 1, optTaskId)
                            }
                        })
                        officialRefuseDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                            Tools.hideInputMethod(this)
                        })
                        //返回键关闭弹窗，删除键以外的按键被拦截
                        officialRefuseDialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog?.dismiss()
                                return@OnKeyListener false
                            }
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                false
                            } else {
                                true
                            }
                        })
                    }
                }
            }
        LiveEventBus.get("refreshOfficialData", Boolean::class.java)
            .observe(this, Observer {
                mViewModel.workflowDetail(flowInstanceId)
            })
        //再次提交申请
        mViewModel.repeatPayApplySuccess.observe(this, Observer {
            if (it != null) {
                mViewModel.workflowDetail(flowInstanceId)
                LiveEventBus.get<Boolean>("refreshOfficialData").post(true);
                if (officialRefuseDialog != null) {
                    officialRefuseDialog = null
                }
                mViewModel.repeatPayApplySuccess.value = null
            }
        })
        mViewModel.repeatPayApplyError.observe(this, Observer {
            if (it != null) {
                if (it.errorCode == 110004) {
                    if (findFragment(LoginFragment::class.java) == null) {
                        setLogin(it.errorMsg.toString(), this)
                    }
                } else {
                    XToast.showCustomToast(this, it.errorMsg.toString())
                }
                mViewModel.repeatPayApplyError.value = null
            }
        })
        mViewModel.optTaskSuccess.observe(this, Observer {
            if (it != null) {
                mViewModel.workflowDetail(flowInstanceId)
                LiveEventBus.get<Boolean>("refreshOfficialData").post(true);
                if (officialRefuseDialog != null) {
                    officialRefuseDialog = null
                }
                mViewModel.optTaskSuccess.value = null
            }
        })
        mViewModel.optTaskError.observe(this, Observer {
            if (it != null) {
                if (it.errorCode == 110004) {
                    if (findFragment(LoginFragment::class.java) == null) {
                        setLogin(it.errorMsg.toString(), this)
                    }
                } else {
                    XToast.showCustomToast(this, it.errorMsg.toString())
                }
                mViewModel.optTaskError.value = null
            }
        })
        mViewModel.workFlowDetailSuccess.observe(this, Observer {
            if (it != null) {
                if (it.workflowDto != null) {
                    workflowDto = it.workflowDto
                    if (workflowDto!!.sponsorId == SpUtil.getInt("userId", 0)) {
                        whoInitiated = "2"
                    } else {
                        whoInitiated = "1"
                    }
                    workflowType = workflowDto!!.workflowType
                    if (workflowDto!!.workflowType == 0) {//0是用车申请，1是支付订单
                        findViewById<TextView>(R.id.tv_common_new_back).text = "用车申请"
                        if (whoInitiated == "2") {
                            findViewById<TextView>(R.id.tv_paa_name_phone).text =
                                "我提交的用车申请"
                        } else {
                            findViewById<TextView>(R.id.tv_paa_name_phone).text =
                                it.workflowDto.sponsorName.toString() + "提交的用车申请"
                        }
                        findViewById<TextView>(R.id.tv_paa_money).visibility = View.GONE
                    } else {//支付单
                        findViewById<TextView>(R.id.tv_common_new_back).text = "付款申请"
                        if (whoInitiated == "2") {
                            findViewById<TextView>(R.id.tv_paa_name_phone).text =
                                "我提交的付款申请"
                        } else {
                            findViewById<TextView>(R.id.tv_paa_name_phone).text =
                                it.workflowDto.sponsorName.toString() + "提交的付款申请"
                        }
                        findViewById<TextView>(R.id.tv_paa_money).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_paa_money).text =
                            Tools.getDecimal(it.workflowDto.billAmount) + "元"
                    }
                    findViewById<TextView>(R.id.tv_paa_department).text =
                        it.workflowDto.orgName
                    if (it.workflowDto.ruleTypeName != null && it.workflowDto.ruleTypeName != "") {
                        findViewById<TextView>(R.id.tv_paa_vehicle_type).text =
                            it.workflowDto.ruleTypeName
                    } else {
                        findViewById<TextView>(R.id.tv_paa_vehicle_type).text =
                            ""
                    }
                    if (it.workflowDto.planGetOnTime != null && it.workflowDto.planGetOnTime != "") {
                        findViewById<TextView>(R.id.tv_paa_start_time).text =
                            getPlanTime(it.workflowDto.planGetOnTime)
                    } else {
                        findViewById<TextView>(R.id.tv_paa_start_time).text =
                            ""
                    }

                    findViewById<TextView>(R.id.tv_paa_driving_time).text =
                        AMapUtil.getFriendlyTime(it.workflowDto.planUserDurationMin * 60)
                            .toString()
                    if (it.workflowDto.getOnAddress != null && it.workflowDto.getOnAddress != "") {
                        findViewById<TextView>(R.id.tv_paa_boarding_point).text =
                            it.workflowDto.getOnAddress
                    } else {
                        findViewById<TextView>(R.id.tv_paa_boarding_point).text =
                            ""
                    }
                    if (it.workflowDto.getOffAddress != null && it.workflowDto.getOffAddress != "") {
                        findViewById<TextView>(R.id.tv_paa_drop_off_point).text =
                            it.workflowDto.getOffAddress
                    } else {
                        findViewById<TextView>(R.id.tv_paa_drop_off_point).text =
                            ""
                    }
                    if (it.workflowDto.reason != null && it.workflowDto.reason != "") {
                        findViewById<TextView>(R.id.tv_paa_apply_reason).text =
                            it.workflowDto.reason
                    } else {
                        findViewById<TextView>(R.id.tv_paa_apply_reason).text =
                            ""
                    }
                    if (it.workflowDto.vehicleType == 1) {//	1.舒享型 2.尊享型 3.商务六座
                        findViewById<TextView>(R.id.tv_paa_selected_model).text = "舒享型"
                    } else if (it.workflowDto.vehicleType == 2) {//	1.舒享型 2.尊享型 3.商务六座
                        findViewById<TextView>(R.id.tv_paa_selected_model).text = "尊享型"
                    } else if (it.workflowDto.vehicleType == 3) {//	1.舒享型 2.尊享型 3.商务六座
                        findViewById<TextView>(R.id.tv_paa_selected_model).text = "商务六座"
                    }
                    if (bottomDisplay == 0) {
                        var isApprovedState = 10;
                        if (!it.approveNodes.isNullOrEmpty()) {
                            for (i in it.approveNodes.indices) {
                                if (it.approveNodes.get(i).memberId == SpUtil.getInt("userId", 0)) {
                                    //审批结果，-1待审批
                                    isApprovedState = it.approveNodes.get(i).arrpoveResult
                                    optTaskId = it.approveNodes.get(i).taskId
                                }
                            }
                        }
                        if (isApprovedState == -1) {//-1待审批
                            findViewById<LinearLayout>(R.id.ll_paa_bottom).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.v_paa_line5).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_paa_refuse).text =
                                "拒绝"
                            findViewById<TextView>(R.id.tv_paa_agaree).text =
                                "同意"
                        } else {
                            findViewById<LinearLayout>(R.id.ll_paa_bottom).visibility =
                                View.GONE
                            findViewById<View>(R.id.v_paa_line1).setVisibility(View.GONE)
                        }

                    } else if (bottomDisplay == 1) {
                        findViewById<LinearLayout>(R.id.ll_paa_bottom).visibility =
                            View.GONE
                        findViewById<View>(R.id.v_paa_line1).setVisibility(View.GONE)
                    } else if (bottomDisplay == 2) {
                        if (it.workflowDto.status == 0) {//待审批
                            findViewById<LinearLayout>(R.id.ll_paa_bottom).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.v_paa_line5).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_paa_agaree).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_paa_refuse).text =
                                "撤销申请"
                        } else if (it.workflowDto.status == 1) {//1拒绝
                            findViewById<LinearLayout>(R.id.ll_paa_bottom).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.v_paa_line5).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_paa_agaree).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_paa_refuse).text =
                                "再次提交申请"
                        } else if (it.workflowDto.status == 2) {//同意
                            findViewById<LinearLayout>(R.id.ll_paa_bottom).visibility =
                                View.GONE
                            findViewById<View>(R.id.v_paa_line1).setVisibility(View.GONE)
                        } else if (it.workflowDto.status == 3) {//3撤销
                            findViewById<LinearLayout>(R.id.ll_paa_bottom).visibility =
                                View.GONE
                            findViewById<View>(R.id.v_paa_line1).setVisibility(View.GONE)
                        }
                    } else if (bottomDisplay == 3) {
                        findViewById<LinearLayout>(R.id.ll_paa_bottom).visibility =
                            View.GONE
                        findViewById<View>(R.id.v_paa_line1).setVisibility(View.GONE)
                    } else if (bottomDisplay == 4) {
                        findViewById<LinearLayout>(R.id.ll_paa_bottom).visibility =
                            View.GONE
                        findViewById<View>(R.id.v_paa_line1).setVisibility(View.GONE)
                    }
                    if (it.workflowDto.status == 0) {//0待审批 1拒绝 2同意 3撤销
                        findViewById<ImageView>(R.id.iv_paa_status)
                            .setBackgroundResource(R.drawable.official_under_approval_icon)
                    } else if (it.workflowDto.status == 1) {//0待审批 1拒绝 2同意 3撤销
                        findViewById<ImageView>(R.id.iv_paa_status)
                            .setBackgroundResource(R.drawable.official_fail_icon)
                    } else if (it.workflowDto.status == 2) {//0待审批 1拒绝 2同意 3撤销
                        findViewById<ImageView>(R.id.iv_paa_status)
                            .setBackgroundResource(R.drawable.official_approved_icon)
                    } else if (it.workflowDto.status == 3) {//0待审批 1拒绝 2同意 3撤销
                        findViewById<ImageView>(R.id.iv_paa_status)
                            .setBackgroundResource(R.drawable.official_rescinded_icon)
                    }
                }
                var hasAlreadyCopy = false
                if (!it.alreadyCopy.isNullOrEmpty()) {
                    //显示抄送布局
                    findViewById<ConstraintLayout>(R.id.cl_paa2_copy_content).visibility =
                        View.VISIBLE
                    hasAlreadyCopy = true
                    var copyPersonString = ""
                    it.alreadyCopy.forEachIndexed { index, approveNode ->
                        copyPersonString = copyPersonString + approveNode.memberName + " "
                    }
                    findViewById<TextView>(R.id.tv_paa2_name_phone).text = copyPersonString
                    findViewById<TextView>(R.id.tv_paa2_status).text =
                        "已抄送" + it.alreadyCopy.size + "人"

                } else {
                    //不显示布局
                    findViewById<ConstraintLayout>(R.id.cl_paa2_copy_content).visibility =
                        View.GONE
                }
                officialApprovedDoItems.clear()
                if (!it.approveNodes.isNullOrEmpty()) {
                    it.approveNodes.forEachIndexed { index, approveNode ->
                        approveNode.hasAlreadyCopy = hasAlreadyCopy
                        officialApprovedDoItems?.add(approveNode)
                    }
                    paymentApplicationAdapter?.setNewData(officialApprovedDoItems)
                }
                mViewModel.workFlowDetailSuccess.value = null
            }
        })
        mViewModel.workFlowDetailError.observe(this, Observer {
            if (it != null) {
                mViewModel.workFlowDetailError.value = null
            }
        })
        mViewModel.cancelFlowSuccess.observe(this, Observer {
            if (it != null) {
                XToast.showCustomToast(this, "撤销成功")
                mViewModel.workflowDetail(flowInstanceId)
                LiveEventBus.get<Boolean>("refreshOfficialData").post(true);
                mViewModel.cancelFlowSuccess.value = null
            }
        })
        mViewModel.cancelFlowError.observe(this, Observer {
            if (it != null) {
                mViewModel.cancelFlowError.value = null
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_payment_application
    }

    internal var officialRefuseDialog: OfficialRefuseDialog? = null
}
