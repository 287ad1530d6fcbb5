package com.jalrenix.general_framework.ui.fragment.officialvehicles

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.RefuseTask
import com.jalrenix.general_framework.bean.WorkflowOrderVo
import com.jalrenix.general_framework.ui.activity.SpecialPayActivity
import com.jalrenix.general_framework.ui.adapter.OfficialVehiclesAdapter
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.OfficialApprovedActivity
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.OfficialCopyItToMeActivity
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.OfficialIInitiatedActivity
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.OfficialVehiclesRunningActivity
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.PaymentApplicationActivity
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.VehicleUseApplicationActivity
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Home page for official vehicle orders. It shows organisation names, approval counters,
 * refused-task banner and the order list, and routes each order by status.
 */
class OfficialVehiclesFragment : BaseFragment<OfficialVehiclesViewModel, ViewDataBinding>() {
    internal val officialVehiclesAdapter: OfficialVehiclesAdapter by lazy { OfficialVehiclesAdapter() }
    /**
     * Item clicks index this list by adapter position. The adapter must show these entries in the
     * same order.
     */
    var officialVehiclesList = ArrayList<WorkflowOrderVo>()
    var refuseTaskList = ArrayList<RefuseTask>()
    override fun layoutId(): Int = R.layout.fragment_offici_vehicles
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon (true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Cleared so tasks from an earlier load cannot be marked read before the new response
        // arrives.
        refuseTaskList.clear()
        officialVehiclesAdapter.setNewData(officialVehiclesList)
        mViewModel.getVehiclesHomePage()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val layoutOfficialVehicles: RecyclerView = requireView().findViewById(R.id.rv_ovf_orders)
        layoutOfficialVehicles.layoutManager = LinearLayoutManager(_mActivity)
        layoutOfficialVehicles.addItemDecoration(
            SpaceItemDecoration(
                Tools.dp2px(
                    _mActivity,
                    14f
                ), 0
            )
        )
        layoutOfficialVehicles.adapter = officialVehiclesAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_vof_refresh)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_vof_refresh)
            .setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_vof_refresh)
            .setRefreshHeader(ClassicsHeader(_mActivity))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_vof_refresh)
            .setOnRefreshListener {
                // The empty list is pushed to the adapter so old orders disappear while the reload
                // runs.
                officialVehiclesList.clear()
                officialVehiclesAdapter.setNewData(officialVehiclesList)
                mViewModel.getVehiclesHomePage()
            }
        mViewModel.getVehiclesHomePage()
        officialVehiclesAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cv_ova_content -> {
                    // Routing by status: status 7 goes to payment only when alreadyPaid is 1, and
                    // does nothing otherwise. Status 100 marks sponsor-flow rows, which open by
                    // flowInstanceId. Every other status opens the running-order screen by
                    // orderSeq.
                    if (officialVehiclesList[position].orderStatus == 7) {
                        if (officialVehiclesList[position].alreadyPaid == 1) {
                            // With payApplyStatus 0 the payment application screen opens. Any
                            // other value goes to SpecialPayActivity with the overtime values
                            // saved first.
                            if (officialVehiclesList[position].payApplyStatus == 0) {
                                val intent = Intent()
                                intent.setClass(
                                    _mActivity,
                                    PaymentApplicationActivity::class.java
                                )
                                intent.putExtra(
                                    "flowInstanceId",
                                    officialVehiclesList[position].flowInstanceId.toString()
                                )
                                intent.putExtra("bottomDisplay", 2)
                                startActivity(intent)
                            } else {
                                // The pattern must match startTime and endTime exactly. Otherwise
                                // parse throws ParseException. The format uses the device's
                                // default time zone.
                                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                val mBeginTime =
                                    dateFormat.parse(officialVehiclesList[position]?.startTime)
                                val mEndTime =
                                    dateFormat.parse(officialVehiclesList[position]?.endTime)
                                DateUtils.getTotalDayByOfficial(mEndTime, mBeginTime)
                                // Overtime is driveTime minus the planned minutes times 60, with a
                                // null driveTime taken as 0. For example, driveTime 5400 and
                                // planUserDurationMin 60 store 5400 - 3600 = 1800. A trip shorter
                                // than planned stores a negative value.
                                SpUtil.saveValue(
                                    "official_user_over_time",
                                    (officialVehiclesList[position]?.driveTime?:0) -
                                            (officialVehiclesList[position]?.planUserDurationMin)!! * 60
                                )
                                SpUtil.saveValue(
                                    "official_plan_user_duration_min",
                                    (officialVehiclesList[position]?.planUserDurationMin)!!
                                )
                                val intent =
                                    Intent(_mActivity, SpecialPayActivity::class.java)
                                intent.putExtra(
                                    "orderSeq",
                                    officialVehiclesList[position]?.orderSeq
                                )
                                startActivity(intent)
                            }
                        }
                    } else if (officialVehiclesList[position].orderStatus == 100) {
                        val intent = Intent()
                        intent.setClass(
                            _mActivity,
                            PaymentApplicationActivity::class.java
                        )
                        intent.putExtra(
                            "flowInstanceId",
                            officialVehiclesList[position].flowInstanceId.toString()
                        )
                        intent.putExtra("bottomDisplay", 2)
                        startActivity(intent)
                    } else {
                        val intent = Intent()
                        intent.setClass(
                            _mActivity,
                            OfficialVehiclesRunningActivity::class.java
                        )
                        intent.putExtra("orderSeq", officialVehiclesList[position].orderSeq)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        // throttleFirst drops taps within one second of the last accepted one, so a double tap
        // opens one screen.
        requireView().findViewById<ConstraintLayout>(R.id.cl_ovf_offical_approved)
            .clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                intent.setClass(_mActivity, OfficialApprovedActivity::class.java)
                startActivity(intent)
            }
        requireView().findViewById<ConstraintLayout>(R.id.cl_ovf_offical_initiated)
            .clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                intent.setClass(_mActivity, OfficialIInitiatedActivity::class.java)
                startActivity(intent)
            }
        requireView().findViewById<ConstraintLayout>(R.id.cl_ovf_offical_copy)
            .clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                intent.setClass(_mActivity, OfficialCopyItToMeActivity::class.java)
                startActivity(intent)
            }
        requireView().findViewById<TextView>(R.id.tv_ovf_call_car)
            .clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                intent.setClass(_mActivity, VehicleUseApplicationActivity::class.java)
                intent.putExtra("flowInstanceId", "")
                startActivity(intent)
            }
        requireView().findViewById<ImageView>(R.id.iv_ovf_close)
            .clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                requireView().findViewById<ConstraintLayout>(R.id.cl_ovf_more).isVisible = false
                // Each unread task is flagged read locally before the server call. A second tap
                // then does not resend it.
                for (refuseTask in refuseTaskList) {
                    if (refuseTask.isRead == 0) {
                        refuseTask.isRead = 1
                        mViewModel.workflowToRead(refuseTask.taskId)
                    }
                }
            }
        requireView().findViewById<ConstraintLayout>(R.id.cl_ovf_more)
            .clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                intent.setClass(_mActivity, OfficialIInitiatedActivity::class.java)
                startActivity(intent)
                // Opening the initiated list also marks every unread refused task as read, one
                // request per task.
                for (refuseTask in refuseTaskList) {
                    if (refuseTask.isRead == 0) {
                        refuseTask.isRead = 1
                        mViewModel.workflowToRead(refuseTask.taskId)
                    }
                }
            }
    }


    override fun startObserve() {
        super.startObserve()

        // Observed with the activity as owner, so this listener lives as long as the activity
        // rather than this fragment's view.
        LiveEventBus.get("refreshOfficialVehiclesRunningOrder", Boolean::class.java)
            .observe(_mActivity, Observer {
                if (it) {
                    officialVehiclesList.clear()
                    officialVehiclesAdapter.setNewData(officialVehiclesList)
                    mViewModel.getVehiclesHomePage()
                }
            })
        with(mViewModel) {
            vehiclesHomePageSuccess.observe(_mActivity, Observer {
                // The safe call tolerates a missing refresh layout when the response arrives.
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_vof_refresh)?.finishRefresh()
                if (it != null) {
                    val orgName = it.orgName
                    val fatherOrgName = it.fatherOrgName
                    // Both names present shows "father | org". The single-name branches require
                    // the other name to be null. An empty but non-null other name therefore blanks
                    // the label.
                    if (fatherOrgName != null && fatherOrgName != "" && orgName != null && orgName != "") {
                        requireView().findViewById<TextView>(R.id.tv_ovf_government_sector)
                            .text = "${fatherOrgName} | ${orgName}"
                    } else if (fatherOrgName == null && orgName != null && orgName != "") {
                        requireView().findViewById<TextView>(R.id.tv_ovf_government_sector)
                            .text = orgName
                    } else if (orgName == null && fatherOrgName != null && fatherOrgName != "") {
                        requireView().findViewById<TextView>(R.id.tv_ovf_government_sector)
                            .text = fatherOrgName
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_ovf_government_sector)
                            .text = ""
                    }

                    // Each badge is shown only for a count above zero and hidden otherwise.
                    if (it.operateNum > 0) {
                        requireView().findViewById<TextView>(R.id.tv_ovf_offical_approved_number).isVisible = true
                        requireView().findViewById<TextView>(R.id.tv_ovf_offical_approved_number).text =
                            it.operateNum.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_ovf_offical_approved_number).isVisible = false
                    }

                    if (it.sponsorNum > 0) {
                        requireView().findViewById<TextView>(R.id.tv_ovf_offical_initiated_number).isVisible = true
                        requireView().findViewById<TextView>(R.id.tv_ovf_offical_initiated_number).text =
                            it.sponsorNum.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_ovf_offical_initiated_number).isVisible = false
                    }

                    if (it.copyMe > 0) {
                        requireView().findViewById<TextView>(R.id.tv_ovf_offical_copy_number).isVisible = true
                        requireView().findViewById<TextView>(R.id.tv_ovf_offical_copy_number).text =
                            it.copyMe.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_ovf_offical_copy_number).isVisible = false
                    }

                    // Cleared before refilling so repeated responses do not append duplicate
                    // orders.
                    officialVehiclesList.clear()
                    officialVehiclesAdapter.notifyDataSetChanged()

                    if (it.workflowOrderVos != null && !it.workflowOrderVos.isEmpty()) {
                        officialVehiclesList.addAll(it.workflowOrderVos)
                        // Sponsor flows are listed as orders with status 100
                        if (it.sponsorFlows != null && it.sponsorFlows.isNotEmpty()) {
                            it.sponsorFlows.forEach { it1 ->
                                officialVehiclesList.add(
                                    WorkflowOrderVo(
                                        it1.flowInstanceId, "", 0, 0, "", "", "", "", 0, 0, 0,
                                        0, "", 0, "", 0f, "", 0, it1.getOffAddress, it1.getOffLat,
                                        it1.getOffLon, it1.getOnAddress, it1.getOnLat, it1.getOnLon,
                                        0, 0, "", 0, 0, "", 100, 0, 0, 0, "", "",
                                        BigDecimal.valueOf(200), it1.planGetOnTime,
                                        it1.autoCancelTime ?: "", BigDecimal.valueOf(200),
                                        0, "", "", "", "", "", 0, "", "", "", 0, 0,
                                        it1.planUserDurationMin, 0, it1.ruleTypeName,
                                        it1.vehicleType, it1.workflowType, it1.billAmount,
                                        it1.instanceCreateTime
                                    )
                                )
                            }
                        }
                        officialVehiclesAdapter.setNewData(officialVehiclesList)
                        // Orders in status 5 or 6 each get one price query. The answers arrive
                        // asynchronously through mQueryPriceResultSuccess1 and are merged by
                        // orderSeq.
                        for (workflowOrderVo in officialVehiclesList) {
                            if (workflowOrderVo.orderStatus == 5 || workflowOrderVo.orderStatus == 6) {
                                mViewModel.queryPriceResult2(
                                    workflowOrderVo.orderSeq,
                                    1
                                )
                            }
                        }
                        requireView().findViewById<ImageView>(R.id.iv_ovf_empty).isVisible = false
                        requireView().findViewById<RecyclerView>(R.id.rv_ovf_orders).isVisible = true
                    } else {
                        // With no workflow orders, sponsor flows alone fill the list. The adapter
                        // is only given new data if there were any.
                        if (it.sponsorFlows != null && it.sponsorFlows.isNotEmpty()) {
                            it.sponsorFlows.forEach { it1 ->
                                officialVehiclesList.add(
                                    WorkflowOrderVo(
                                        it1.flowInstanceId, "", 0, 0, "", "", "", "", 0, 0, 0,
                                        0, "", 0, "", 0f, "", 0, it1.getOffAddress, it1.getOffLat,
                                        it1.getOffLon, it1.getOnAddress, it1.getOnLat, it1.getOnLon,
                                        0, 0, "", 0, 0, "", 100, 0, 0, 0, "", "",
                                        BigDecimal.valueOf(200), it1.planGetOnTime,
                                        it1.autoCancelTime ?: "", BigDecimal.valueOf(200),
                                        0, "", "", "", "", "", 0, "", "", "", 0, 0,
                                        it1.planUserDurationMin, 0, it1.ruleTypeName,
                                        it1.vehicleType, it1.workflowType, it1.billAmount,
                                        it1.instanceCreateTime
                                    )
                                )
                            }
                            officialVehiclesAdapter.setNewData(officialVehiclesList)
                        }
                        // The empty image and the list are mutually exclusive, decided by whether
                        // anything was added above.
                        if (!officialVehiclesList.isEmpty()) {
                            requireView().findViewById<ImageView>(R.id.iv_ovf_empty).isVisible =
                                false
                            requireView().findViewById<RecyclerView>(R.id.rv_ovf_orders).isVisible =
                                true
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_ovf_empty).isVisible =
                                true
                            requireView().findViewById<RecyclerView>(R.id.rv_ovf_orders).isVisible =
                                false
                        }
                    }

                    // Replaced on every response so the banner and the mark-as-read loops only see
                    // the latest refused tasks.
                    refuseTaskList.clear()
                    if (it.refuseTasks != null && !it.refuseTasks.isEmpty()) {
                        refuseTaskList.addAll(it.refuseTasks)
                        requireView().findViewById<ConstraintLayout>(R.id.cl_ovf_more).isVisible = true
                        // The banner count equals the number of refused tasks in this response.
                        requireView().findViewById<TextView>(R.id.tv_ovf_desc).text =
                            "您有${it.refuseTasks.size}笔现在用车审批已被企业负责人拒绝"
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_ovf_more).isVisible = false
                    }
                    // Clearing the value after handling keeps a later observer from replaying this
                    // response. The null check above skips that cleared emission.
                    vehiclesHomePageSuccess.value = null
                }

            })
            vehiclesHomePageInfoError.observe(this@OfficialVehiclesFragment, Observer {
                // Refreshing stops before the null check so the spinner ends even on a cleared
                // emission.
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_vof_refresh).finishRefresh()
                if (it != null) {
                    // On error the previous orders stay visible if any exist. The empty image
                    // appears only when nothing is loaded.
                    if (officialVehiclesList.size == 0) {
                        requireView().findViewById<ImageView>(R.id.iv_ovf_empty).isVisible = true
                        requireView().findViewById<RecyclerView>(R.id.rv_ovf_orders).isVisible =
                            false
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_ovf_empty).isVisible = false
                        requireView().findViewById<RecyclerView>(R.id.rv_ovf_orders).isVisible =
                            true
                    }
                    // Errors with code 110004 are not toasted.
                    if (it.errorCode != 110004) {
                        XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                    }
                }
            })
            mQueryPriceResultSuccess1.observe(this@OfficialVehiclesFragment, Observer {
                if (it != null) {
                    for (i in 0 until officialVehiclesList.size) {
                        // Entries with an empty orderSeq, such as synthetic sponsor-flow rows,
                        // never match. Every entry sharing the result's orderSeq is updated, not
                        // only the first.
                        if (officialVehiclesList[i].orderSeq != "" && officialVehiclesList[i]?.orderSeq == it?.orderSeq) {
                            officialVehiclesList[i].driveMile = it.driveMile
                            officialVehiclesList[i].driveTime = it.driveTime
                            officialVehiclesList[i].payableAmount = it.totalAmount
                        }
                    }
                    officialVehiclesAdapter.notifyDataSetChanged()
                    // Cleared after use so a stale price result is not applied again when
                    // observing resumes. The null check skips the cleared emission.
                    mQueryPriceResultSuccess1.value = null
                }
            })
            mQueryPriceResultError1.observe(this@OfficialVehiclesFragment, Observer {

                if (it != null) {
                    // Same toast suppression for code 110004 as the home page error.
                    if (it.errorCode != 110004) {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                    // Cleared after use so the same error toast is not shown again when observing
                    // resumes.
                    mQueryPriceResultError1.value = null
                }
            })
        }
    }
}
