/*
 * Loads one order, whose key arrives as the "orderSeq" extra, through OrderViewModel and renders
 * it: initView styles the bars, binds the pay-item list and fires the first getCurrentOrder query,
 * and initData wires click handlers and LiveData observers. Every section of the screen is filled
 * from the bean that mCurrentOrderSuccess delivers. The bean and the derived userCarType are kept
 * in fields so that later clicks (pay, expense details) act on the latest response. The
 * pay-success and refreshOfficialData bus events re-run the same query, and most observers set
 * their LiveData back to null once handled so that a stored result is not processed a second time.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.graphics.Typeface
import android.os.Bundle
import android.content.Intent
import android.text.Html
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.PayItemBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.ui.activity.SpecialPayActivity
import com.jalrenix.general_framework.ui.adapter.OrderDetailPayItemAdapter
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.PaymentApplicationActivity
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getPlanTime
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast

import kotlinx.android.synthetic.main.activity_order_detail.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * mViewModel, used throughout, is the OrderViewModel given as the first type argument of
 * BaseActivity.
 */
class OrderDetailActivity : BaseActivity<OrderViewModel, ViewDataBinding>() {

    /**
     * Loaded from assets in initView and applied only to the fee amount text.
     */
    private var BebasNeue: Typeface? = null
    /**
     * Latest order delivered by mCurrentOrderSuccess; null until the first response, in which case
     * the pay click does nothing.
     */
    var runningOrderBean: RunningOrderBean? = null
    /**
     * An empty value means no order key was given; the initial query and the phone lookup are both
     * skipped in that case.
     */
    var orderSeq: String = ""

    /**
     * 1普通用户，2官车用户
     */
    var userCarType = 1
    /**
     * Created on first access, which is the adapter assignment in initView.
     */
    private val orderDetailPayItemAdapter: OrderDetailPayItemAdapter by lazy {
        OrderDetailPayItemAdapter()
    }
    /**
     * Rows for the fee list; cleared and refilled each time a completed, settled order is
     * rendered, so repeated refreshes do not stack duplicate rows.
     */
    var payItemBeanList = ArrayList<PayItemBean>()
    override fun layoutId(): Int = R.layout.activity_order_detail

    /**
     * Styles the status and navigation bars, reads the order key, starts the order query and
     * prepares the fee text font and the pay-item RecyclerView.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        // The extra key must match what callers put; an empty value shows a toast instead of
        // querying.
        orderSeq = intent.getStringExtra("orderSeq")
        if (orderSeq != "") {
            //查询当前订单详情
            mViewModel.getCurrentOrder(orderSeq)
        } else {
            XToast.showDefaultToast(App.CONTEXT, "订单号为空")
        }
        // The font is read again every time initView runs; only tv_oda_car_fee uses it.
        BebasNeue = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf")
        tv_oda_car_fee.setTypeface(BebasNeue)

        // A vertical linear list; its rows come from payItemBeanList via setNewData in the
        // status-7 branch.
        rv_oda_details.layoutManager = LinearLayoutManager(this)
        rv_oda_details.adapter = orderDetailPayItemAdapter
    }

    /**
     * Each click stream uses throttleFirst(1, SECONDS), so taps within one second of an accepted
     * tap are dropped and a double tap starts only one screen or request.
     */
    override fun initData() {
        tv_common_new_back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        // Opens the rules page with openType "cancelRules"; fareId is sent as the constant 0, not
        // a value taken from the order.
        tv_oda_cancel_rule.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent()
            intent.setClass(this@OrderDetailActivity, CustomServiceActivity::class.java)
            intent.putExtra("openType", "cancelRules") //取消规则
            intent.putExtra("fareId", 0) //订单的id
            startActivity(intent)
        }
        // userCarType here is whatever the latest order response set, or 1 if no response has
        // arrived yet.
        tv_oda_expense_details.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent =
                Intent(this@OrderDetailActivity, DetailsOfExpensesActivity::class.java)
            intent.putExtra("orderSeq", orderSeq)
            intent.putExtra("userCarType", userCarType)
            startActivity(intent)
        }
        // The lookup result comes back through mQueryAXBPhoneSuccess, which dials the number or
        // shows a toast.
        iv_oda_phone.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (orderSeq != "") {
                mViewModel.queryAXBPhone(orderSeq)
            }
        }
        // Mirrors the button text chosen in mCurrentOrderSuccess: it only acts when alreadyPaid is
        // 1, opens the approval progress when payApplyStatus is 0, and otherwise stores duration
        // values and opens the payment-method screen.
        tv_oda_pay.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (runningOrderBean?.alreadyPaid == 1) {
                if (runningOrderBean?.payApplyStatus == 0) {
                    // 查看审批进度
                    val intent = Intent()
                    intent.setClass(this, PaymentApplicationActivity::class.java)
                    // flowInstanceId is passed as a string via toString, with bottomDisplay set to
                    // 2.
                    intent.putExtra("flowInstanceId", runningOrderBean?.flowInstanceId.toString())
                    intent.putExtra("bottomDisplay", 2)
                    startActivity(intent)
                } else {
                    // Both endTime and startTime must match yyyy-MM-dd HH:mm:ss, because
                    // SimpleDateFormat.parse throws ParseException on text it cannot read.
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    DateUtils.getTotalDayByOfficial(
                        simpleDateFormat.parse(runningOrderBean?.endTime),
                        simpleDateFormat.parse(runningOrderBean?.startTime)
                    )
                    //预估时长-规定时长
                    SpUtil.saveValue(
                        "official_user_over_time",
                        runningOrderBean?.driveTime!! - runningOrderBean?.planUserDurationMin!! * 60
                    ) //秒
                    // The value saved just above is driveTime minus the planned minutes converted
                    // to seconds, e.g. 5400 − 60 × 60 = 1800 seconds; both values are stored under
                    // these keys before SpecialPayActivity starts.
                    SpUtil.saveValue(
                        "official_plan_user_duration_min",
                        runningOrderBean?.planUserDurationMin!!
                    ) //分钟
                    //选择支付方式
                    val intent = Intent(this, SpecialPayActivity::class.java)
                    // The order key is taken from the loaded bean rather than from the orderSeq
                    // field.
                    intent.putExtra("orderSeq", runningOrderBean?.orderSeq)
                    startActivity(intent)
                }
            }

        }

        // observe(this) ties the subscription to this activity's lifecycle; each event re-queries
        // with the same orderSeq, and the fresh result re-renders through mCurrentOrderSuccess.
        LiveEventBus.get("order_pay_success", String::class.java).observe(this) {
            //刷新订单
            mViewModel.getCurrentOrder(orderSeq)
        }
        // Same refresh path as the pay-success event, triggered by a Boolean event.
        LiveEventBus.get("refreshOfficialData", Boolean::class.java).observe(this) {
            //刷新订单
            mViewModel.getCurrentOrder(orderSeq)
        }
        // Captured before with(mViewModel), because inside that block an unqualified this would
        // refer to the view model, not the activity.
        val owner: LifecycleOwner = this
        with(mViewModel) {
            // A null or empty phone shows a toast; otherwise Tools.callPhone is handed the number.
            mQueryAXBPhoneSuccess.observe(owner) {
                it?.let {
                    if (it.phone == null || it.phone == "") {
                        XToast.showCustomToast(this@OrderDetailActivity, "号码为空")
                    } else {
                        Tools.callPhone(this@OrderDetailActivity, it.phone)
                    }
                    // Setting null re-triggers this observer, and the it?.let above skips that
                    // null value.
                    mViewModel.mQueryAXBPhoneSuccess.value = null
                }
            }
            mQueryAXBPhoneError.observe(owner) {
                it?.let {
                    // Any other error code only shows its message as a toast.
                    if (it.errorCode == 110004) {
                        //token过期
                        setLogin(it.errorMsg, this@OrderDetailActivity)
                    } else {
                        XToast.showCustomToast(this@OrderDetailActivity, it.errorMsg)
                    }
                    mViewModel.mQueryAXBPhoneError.value = null
                }
            }

            // The penalty row is shown only when cancelAmount > 0 and payableAmount is zero; e.g.
            // cancelAmount 5 with payableAmount 0.00 shows the penalty and hides the expense link,
            // while payableAmount 12 keeps the expense link.
            selectAmountIfCancelSuccess.observe(owner) {
                it?.let {
                    if (it.cancelAmount > 0) {
                        //违约金大于0，且应付金额为0时显示违约金，隐藏费用明细
                        if (BigDecimal.ZERO.compareTo(runningOrderBean?.payableAmount) == 0) {
                            ctv_oda_liquidated_damages.visibility = View.VISIBLE
                            tv_oda_expense_details.visibility = View.GONE

                            // Replaces the fee text, which the order observer otherwise fills with
                            // payableAmount, with the penalty amount.
                            tv_oda_car_fee.text = Tools.getDecimalF(it.cancelAmount)
                        } else {
                            //隐藏违约金
                            ctv_oda_liquidated_damages.visibility = View.GONE
                            tv_oda_expense_details.visibility = View.VISIBLE
                        }
                    } else {
                        //隐藏违约金
                        ctv_oda_liquidated_damages.visibility = View.GONE
                        tv_oda_expense_details.visibility = View.VISIBLE
                    }

                    // Cleared so that a later observer attachment does not act on the same result
                    // again.
                    mViewModel.selectAmountIfCancelSuccess.value = null
                }
            }

            // On a token error the login flow is started only if findFragment finds no
            // LoginFragment, so a second login is not opened over one already showing.
            selectAmountIfCancelError.observe(owner) {
                if (it != null) {
                    if (it.errorCode == 110004) {
                        //token过期
                        val view=findFragment(LoginFragment::class.java)
                        if (view==null){
                            setLogin(it.errorMsg.toString(), this@OrderDetailActivity)
                        }

                    } else {
                        XToast.showCustomToast(
                            this@OrderDetailActivity,
                            it.errorMsg.toString()
                        )
                    }
                }
            }

            // Same handling as the penalty error, for the order query.
            mCurrentOrderError.observe(owner) {
                if (it != null) {
                    if (it.errorCode == 110004) {
                        //token过期
                        val view=findFragment(LoginFragment::class.java)
                        if (view==null){
                            setLogin(it.errorMsg.toString(), this@OrderDetailActivity)
                        }

                    } else {
                        XToast.showCustomToast(
                            this@OrderDetailActivity,
                            it.errorMsg.toString()
                        )
                    }
                }
            }
            // Main render path: stores the bean, derives userCarType, sets the pay button, the
            // car-type row and the fee section, then fills the content for the specific status.
            mCurrentOrderSuccess.observe(owner) {
                it?.let {
                    runningOrderBean = it

                    // A null status becomes -1, which falls into the last fee-section branch and
                    // matches no when case, so only the common parts are rendered.
                    val status: Int = runningOrderBean?.orderStatus ?: -1
                    // Type 1 maps to 1; any other type, including null, maps to 2.
                    if (runningOrderBean?.type == 1) {
                        userCarType = 1

                    } else {
                        userCarType = 2
                    }
                    // The button text is checked in the same order as the pay click: approval
                    // status first, then type.
                    if (it.alreadyPaid == 1) {
                        tv_oda_pay.visibility = View.VISIBLE
                        if (it.payApplyStatus == 0) {
                            //审批中不能支付
                            tv_oda_pay.text = "查看审批进度"
                        } else if (it.type == 1) {
                            tv_oda_pay.text = "去支付"
                        } else {
                            tv_oda_pay.text = "金额待确认"
                        }
                    } else {
                        tv_oda_pay.visibility = View.GONE
                    }
                    // Only type 2 shows the car-type row, labelled with ruleTypeName.
                    if (runningOrderBean != null && runningOrderBean?.type == 1) {
                        cl_oda_user_car_type.visibility = View.GONE

                    } else if (runningOrderBean != null && runningOrderBean?.type == 2) {
                        cl_oda_user_car_type.visibility = View.VISIBLE
                        tv_oda_user_car_type.text = runningOrderBean?.ruleTypeName
                    } else {
                        cl_oda_user_car_type.visibility = View.GONE
                    }

                    // Three fee-section layouts: completed and settled (status 7, alreadyPaid 0)
                    // uses the highlighted background with the item list; cancelled (0) hides the
                    // section; every other case shows a plain section with the list, dividers and
                    // payment lines hidden, e.g. status 7 with alreadyPaid 1.
                    if (status == 7 && it.alreadyPaid == 0) {
                        cl_oda_car_fee.visibility = View.VISIBLE
                        cl_oda_car_fee.background =
                            (resources.getDrawable(R.drawable.order_status_finish_bg))
                        rv_oda_details.visibility = View.VISIBLE
                        v_doea_line2.visibility = View.VISIBLE
                    } else if (status == 0) {
                        cl_oda_car_fee.visibility = View.GONE
                    } else {
                        cl_oda_car_fee.visibility = View.VISIBLE
                        cl_oda_car_fee.background = null
                        rv_oda_details.visibility = View.GONE
                        v_doea_line2.visibility = View.GONE
                        tv_oda_enterprise_payment.visibility = View.GONE
                        v_oda_line3.visibility = View.GONE
                        tv_oda_third_party_payment.visibility = View.GONE
                    }
                    // Only statuses 0 and 7 fill the addresses, times and trip details; statuses 1
                    // to 6 only change the title text.
                    when (status) {
                        0 -> { //已取消
                            tv_common_new_back.text = "已取消"
                            iv_oda_cancel_pic.visibility = View.VISIBLE
                            cl_oda_cancel_rule.visibility = View.VISIBLE
                            cl_oda_car_fee.visibility = View.GONE
                            cl_oda_time_mileage.visibility = View.GONE
                            cl_oda_drive_info.visibility = View.GONE
                            // The cancelled layout shows addresses, an optional train number and
                            // start/end times, and hides the fee, time/mileage and driver
                            // sections.
                            tv_oda_time_from.text = it.getOnAddress.toString()

                            if (it.trainNum != null && it.trainNum != "") {
                                ctv_oda_train_number.text = it.trainNum
                                ctv_oda_train_number.visibility = View.VISIBLE
                            } else {
                                ctv_oda_train_number.visibility = View.GONE
                            }
                            tv_oda_time_to.text = it.getOffAddress.toString()
                            // For text in the form yyyy-MM-dd HH:mm:ss, substring(5, 16) keeps
                            // "MM-dd HH:mm"; the length > 16 check keeps the end index inside the
                            // string.
                            if (it.startTime != null && it.startTime != "" && it.startTime!!.length > 16) {
                                tv_oda_from_date.text = it.startTime!!.substring(5, 16)
                            }
                            if (it.endTime != null && it.endTime != "" && it.endTime!!.length > 16) {
                                tv_oda_to_date.text = it.endTime!!.substring(5, 16)
                            }
                        }
                        1 -> { //预约中
                            tv_common_new_back.text = "预约中"
                        }
                        2 -> { //已接单
                            tv_common_new_back.text = "已接单"
                        }
                        3 -> { //司机出车
                            tv_common_new_back.text = "司机出车"
                        }
                        4 -> { //到达上车点
                            tv_common_new_back.text = "到达上车点"
                        }
                        5 -> { //计费中
                            tv_common_new_back.text = "计费中"
                        }
                        6 -> { //计费中
                            tv_common_new_back.text = "计费中"
                        }
                        // alreadyPaid 1 only selects the title and section visibility; alreadyPaid
                        // 0 also queries the penalty and builds the fee breakdown.
                        7 -> {
                            if (it.alreadyPaid == 1) {
                                //已完成，但是未支付
                                if (it.payApplyStatus == 0) {
                                    //审批中不能支付
                                    tv_common_new_back.text = "待支付-审批中"
                                    //隐藏部分信息
                                    iv_oda_cancel_pic.visibility = View.GONE
                                    cl_oda_cancel_rule.visibility = View.GONE
                                    cl_oda_time_mileage.visibility = View.VISIBLE
                                    cl_oda_drive_info.visibility = View.VISIBLE

                                } else if (it.type == 1) {
                                    tv_common_new_back.text = "待支付"
                                    //隐藏部分信息
                                    iv_oda_cancel_pic.visibility = View.GONE
                                    cl_oda_cancel_rule.visibility = View.GONE
                                    cl_oda_time_mileage.visibility = View.VISIBLE
                                    cl_oda_drive_info.visibility = View.VISIBLE
                                } else {
                                    tv_common_new_back.text = "金额待确认"
                                    //隐藏部分信息
                                    iv_oda_cancel_pic.visibility = View.GONE
                                    cl_oda_cancel_rule.visibility = View.GONE
                                    cl_oda_time_mileage.visibility = View.VISIBLE
                                    cl_oda_drive_info.visibility = View.VISIBLE
                                }
                            } else {
                                //查询取消违约金
                                mViewModel.selectAmountIfCancel(orderSeq)
                                tv_common_new_back.text = "已完成"
                                //隐藏部分信息
                                iv_oda_cancel_pic.visibility = View.GONE
                                cl_oda_cancel_rule.visibility = View.GONE
                                cl_oda_time_mileage.visibility = View.VISIBLE
                                cl_oda_drive_info.visibility = View.VISIBLE

                                //显示费用明细
                                if (it.payItems != null && it.payItems!!.isNotEmpty()) {
                                    //清空
                                    payItemBeanList.clear()
                                    // The first row is always payableAmount with type 1; discount
                                    // rows that follow use type 2.
                                    payItemBeanList.add(
                                        PayItemBean(
                                            it.payableAmount,
                                            1,
                                            "用车费"
                                        )
                                    )
                                    val payItemList = it.payItems
                                    // payType 2 and 5 add discount rows; 1, 4, 7 and 6 write the
                                    // third-party payment line; 3 writes the enterprise line.
                                    // Because several items write the same TextView, the last
                                    // matching item's amount is the one displayed.
                                    for (payItemBean in payItemList!!) {
                                        if (payItemBean.payType == 2) {
                                            payItemBeanList.add(
                                                PayItemBean(
                                                    payItemBean.payAmount,
                                                    2,
                                                    "优惠券减免"
                                                )
                                            )
                                        }
                                        if (payItemBean.payType == 5) {
                                            payItemBeanList.add(
                                                PayItemBean(
                                                    payItemBean.payAmount,
                                                    2,
                                                    "人工减免"
                                                )
                                            )
                                        }

                                        // Types 1, 4 and 7 share the same label and styling.
                                        if (payItemBean.payType == 1 || payItemBean.payType == 4 || payItemBean.payType == 7) {
                                            // Html.fromHtml turns the two font tags into
                                            // differently coloured spans in one TextView.
                                            val string =
                                                "<font color='#73828D'>微信支付:</font><font color='#2F3A44'>" + Tools.getDecimal(payItemBean.payAmount) + "元</font>"
                                            tv_oda_third_party_payment?.text =
                                                Html.fromHtml(string)

                                            tv_oda_third_party_payment.visibility = View.VISIBLE
                                        }
                                        if (payItemBean.payType == 6) {
                                            //支付宝支付
                                            val string =
                                                "<font color='#73828D'>支付宝支付:</font><font color='#2F3A44'>" + Tools.getDecimal(payItemBean.payAmount) + "元</font>"
                                            tv_oda_third_party_payment?.text =
                                                Html.fromHtml(string)

                                            tv_oda_third_party_payment.visibility = View.VISIBLE
                                        }
                                        if (payItemBean.payType == 3) {//企业支付
                                            val string =
                                                "<font color='#73828D'>企业支付:</font><font color='#2F3A44'>" + Tools.getDecimal(payItemBean.payAmount) + "元</font>"
                                            tv_oda_enterprise_payment?.text =
                                                Html.fromHtml(string)

                                            tv_oda_enterprise_payment.visibility = View.VISIBLE
                                        }

                                    }

                                }

                                // The divider below the list shows if either payment line is
                                // visible, and the divider between them (checked next) only when
                                // both are.
                                if (tv_oda_enterprise_payment.visibility == View.VISIBLE) {
                                    v_doea_line2.visibility = View.VISIBLE
                                } else if (tv_oda_third_party_payment.visibility == View.VISIBLE) {
                                    v_doea_line2.visibility = View.VISIBLE
                                } else {
                                    v_doea_line2.visibility = View.GONE
                                }

                                if (tv_oda_enterprise_payment.visibility == View.VISIBLE
                                    && tv_oda_third_party_payment.visibility == View.VISIBLE
                                ) {
                                    v_oda_line3.visibility = View.VISIBLE
                                } else {
                                    v_oda_line3.visibility = View.GONE
                                }
                                // The adapter receives the rebuilt list; when payItems is null or
                                // empty, the list is not rebuilt before this call.
                                orderDetailPayItemAdapter.setNewData(payItemBeanList)
                            }
                            // Common to both status-7 cases; unlike the cancelled case, times come
                            // from createTime and endTime through getPlanTime.
                            tv_oda_time_from.text = it.getOnAddress.toString()

                            if (it.trainNum != null && it.trainNum != "") {
                                ctv_oda_train_number.text = it.trainNum
                                ctv_oda_train_number.visibility = View.VISIBLE
                            } else {
                                ctv_oda_train_number.visibility = View.GONE
                            }
                            tv_oda_time_to.text = it.getOffAddress.toString()
                            if (it.createTime != null && it.createTime != "") {
                                tv_oda_from_date.text = getPlanTime(it.createTime!!)
                            } else {
                                tv_oda_from_date.text = ""
                            }
                            if (it.endTime != null && it.endTime != "") {
                                tv_oda_to_date.text = getPlanTime(it.endTime!!)
                            } else {
                                tv_oda_to_date.text = ""
                            }
                            // Resets the penalty row and expense link for this render; a later
                            // penalty response can change them again.
                            ctv_oda_liquidated_damages.visibility = View.GONE
                            tv_oda_expense_details.visibility = View.VISIBLE
                            tv_oda_car_fee.text =
                                Tools.getDecimal(it.payableAmount)

                            // Plate, model/colour and driver name are read from the stored bean,
                            // which is the same object as it.
                            ctv_oda_car_license.text =
                                runningOrderBean?.vehicleNo
                            //车型、颜色
                            tv_oda_car_type.text =
                                runningOrderBean?.vehicleModelName + " | " + runningOrderBean?.vehicleColor
                            tv_oda_name.text =
                                runningOrderBean?.driverName

                            // A null order count is treated as 0, which hides the count.
                            if ((it.driverOrderNum ?: 0) > 0) {
                                tv_oda_orders.text = it.driverOrderNum.toString() + "单"
                                tv_oda_orders?.visibility = View.VISIBLE
                            } else {
                                tv_oda_orders?.visibility = View.GONE
                            }
                            // The rating is shown with the pattern "0.0" only when it is above
                            // zero; null counts as zero.
                            if ((it.driverStar ?: 0f) > 0) {
                                tv_oda_ratingbar.text = Tools.getDecimalF(it.driverStar, "0.0")
                                tv_oda_ratingbar.visibility = View.VISIBLE
                            } else {
                                tv_oda_ratingbar.visibility = View.GONE
                            }
                            //订单结束超过2天后隐藏电话按钮
                            try {
                                // The current time is formatted and then re-parsed with the same
                                // pattern, so both dates have second precision; more than 2 days
                                // as computed by DateUtils.getTotalDay2 hides the phone icon, and
                                // a missing endTime hides it too. Any exception leaves the icon as
                                // it was.
                                if (it.endTime != null && it.endTime != "") {
                                    val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                        Date()
                                    ) //当前时间
                                    val simpleDateFormat =
                                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    val dateServer = simpleDateFormat.parse(it.endTime!!)
                                    if (DateUtils.getTotalDay2(
                                            simpleDateFormat.parse(date),
                                            dateServer
                                        ) > 2
                                    ) {
                                        iv_oda_phone.visibility = View.GONE
                                    } else {
                                        iv_oda_phone.visibility = View.VISIBLE
                                    }
                                } else {
                                    iv_oda_phone.visibility = View.GONE
                                }
                            } catch (e: Exception) {
                            }


                            // Each part ends with a one-character separator, and the final one is
                            // cut off below; e.g. only numOfPeople = 2 gives "2人," and
                            // subSequence(0, 2) leaves "2人".
                            var strOtherTotal =
                                if (it.largeLuggage == 1) "大件行李，" else ""
                            val strPeople =
                                if (it.numOfPeople != null && it.numOfPeople!! > 0) it.numOfPeople.toString() + "人," else ""
                            if (it.numOfChild != null && it.numOfChild!! > 0) {
                                strOtherTotal = it.numOfChild!!.toString() + "婴童，"
                            }
                            strOtherTotal += strPeople

                            if (strOtherTotal != "") {
                                tv_oda_other2?.text = strOtherTotal.subSequence(
                                    0,
                                    strOtherTotal.length - 1
                                )
                            } else {
                                tv_oda_other2?.text = ""
                            }
                            // Shows the name and phone joined by a space.
                            tv_oda_passengers2?.text =
                                it.passengerName + " " + it.passengerPhone
                            // driveTime is formatted by AMapUtil.getFriendlyTime; zero or a
                            // negative value shows "0".
                            if (it.driveTime > 0) {
                                tv_oda_order_time?.text = AMapUtil.getFriendlyTime(it.driveTime)
                            } else {
                                tv_oda_order_time?.text="0"
                            }
                            // driveMile is divided by 1000 before formatting, e.g. 12500 becomes
                            // 12.5; zero or less shows "0".
                            if (it.driveMile > 0) {
                                tv_oda_order_mileage?.text =
                                    Tools.getDecimalF(it.driveMile / 1000f)
                            } else {
                                tv_oda_order_mileage?.text="0"
                            }


                        }


                    }
                    // Cleared once rendering has finished, so a later observer attachment does not
                    // render this order again.
                    mViewModel.mCurrentOrderSuccess.value = null

                }
            }
        }
    }
}
