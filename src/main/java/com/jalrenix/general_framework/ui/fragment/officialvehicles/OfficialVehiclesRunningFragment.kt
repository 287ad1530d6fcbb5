/*
 * Shows the progress of one official-vehicle order and lets the user cancel it, pay, call the
 * driver or open the expense details. Each time the fragment becomes visible it asks the view
 * model for the current order. The observer stores the response in runningOrderBean and starts or
 * stops driver path planning by order status. setSpecialUseOrder then picks the visible panels
 * through setChosePlace and fills them through setBodyText. Click handlers read the same
 * runningOrderBean, so they act on whatever order the last response delivered, and most result
 * observers reset their LiveData to null once handled.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.ui.activity.SpecialPayActivity
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.ui.fragment.user.activity.DetailsOfExpensesActivity
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getPlanTime
import com.jalrenix.general_framework.util.getToday
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.widget.ShadowLayout
import com.jakewharton.rxbinding3.view.clicks
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xzy.ui.xtoast.XToast

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Works with OfficialVehiclesViewModel: requests go out through mViewModel, and results come back
 * as LiveData observed in startObserve, which then updates the views found by id in the layout
 * from layoutId.
 */
class OfficialVehiclesRunningFragment : BaseFragment<OfficialVehiclesViewModel, ViewDataBinding>() {
    /**
     * Rebuilt on every cancel-amount result, so it only ever holds the most recently shown dialog.
     */
    private var cancelOrderDialog: CancelOrderDialog? = null
    /**
     * Public and replaced on each current-order response; the click handlers and setBodyText read
     * it, so they see the latest order, or null after an empty response.
     */
    var runningOrderBean: RunningOrderBean? = null
    private var hasSpecialAppointment = false
    private var isLogin = true

    /**
     * Sets a dark-font status bar and dark navigation icons on light colours, with
     * fitsSystemWindows so content is not drawn under the bars.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarColor(R.color.bg_layout)
                .barColor(R.color.white)
                .navigationBarDarkIcon(true, 0.2f)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()

    }

    override fun layoutId(): Int {
        return R.layout.fragment_official_vehicles_running

    }

    /**
     * Refreshes the order every time the fragment becomes visible, but only if runningOrderBean
     * already holds a non-empty orderSeq; otherwise no request is made and the panels keep their
     * current state.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (runningOrderBean?.orderSeq != null && runningOrderBean?.orderSeq != "") {
            mViewModel.getCurrentOrder(runningOrderBean?.orderSeq!!)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Each click stream uses throttleFirst(1, SECONDS): the first tap passes and any further taps
     * within the next second are dropped, which keeps a double tap from firing two requests or
     * opening two screens.
     */
    override fun initData() {

        // 取消事件
        requireView().findViewById<TextView>(R.id.tv_ovrf_cancel).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Cancelling starts by asking the cancel amount; the dialog is only built once
            // selectAmountIfCancelSuccess1 answers.
            runningOrderBean?.orderSeq?.let { it1 -> mViewModel.selectAmountIfCancel(it1) }
        }

        requireView().findViewById<TextView>(R.id.tv_ovrf_pay).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val startTime = format.parse(runningOrderBean?.startTime)
            val curTime = runningOrderBean?.endTime
            val endTime = format.parse(curTime)
            DateUtils.getTotalDayByOfficial(endTime, startTime)

            // Stores the overtime as driveTime minus the approved minutes times 60. For example,
            // driveTime 4000 with planUserDurationMin 60 saves 4000 - 3600 = 400. The !! operators
            // require a loaded order with both values present, otherwise this throws.
            SpUtil.saveValue("official_user_over_time", (runningOrderBean?.driveTime!! - (runningOrderBean?.planUserDurationMin!! * 60)))
            SpUtil.saveValue("official_plan_user_duration_min", runningOrderBean?.planUserDurationMin!!)

            // Both preference values are saved before startActivity, so they are already in place
            // when the payment screen opens for this orderSeq.
            startActivity(Intent(_mActivity, SpecialPayActivity::class.java).putExtra("orderSeq", runningOrderBean?.orderSeq))

        }

        // RxPermissions.ensure turns each click into a Boolean that says whether CALL_PHONE was
        // granted, asking the user first if needed.
        requireView().findViewById<ImageView>(R.id.iv_ovrf_phone).clicks().throttleFirst(1, TimeUnit.SECONDS).compose(RxPermissions(this).ensure(Manifest.permission.CALL_PHONE)).subscribe {
            if (it && runningOrderBean != null)
                // Only asks for the call number; the dial happens later in the
                // mQueryAXBPhoneSuccess1 observer.
                mViewModel.queryAXBPhone(runningOrderBean?.orderSeq!!)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_ovrf_real_time_accounting).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Passes the order's type under the extra name userCarType.
            startActivity(Intent(_mActivity, DetailsOfExpensesActivity::class.java)
                    .putExtra("orderSeq", runningOrderBean?.orderSeq)
                    .putExtra("userCarType", runningOrderBean?.type))
        }
    }


    override fun startObserve() {
        super.startObserve()
        mViewModel.apply {
            // Picks the dialog text in a fixed order: a positive cancelAmount always shows the fee
            // prompt; otherwise orderStatus 2 or higher shows the driver-arriving prompt, and
            // anything lower shows the still-matching prompt.
            selectAmountIfCancelSuccess1.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                it?.let {
                    if (it.cancelAmount > 0) {
                        cancelOrderDialog = CancelOrderDialog(_mActivity as Context, "当前订单取消需支付违约金${it.cancelAmount}元 ", "确定要取消吗？", "取消订单", "暂不取消")
                    } else {
                        if (runningOrderBean?.orderStatus!! >= 2) {
                            cancelOrderDialog = CancelOrderDialog(_mActivity as Context, "司机已快到达上车点", "在线等一下吧~", "取消订单", "暂不取消")
                        } else {
                            cancelOrderDialog = CancelOrderDialog(_mActivity as Context, "很快就匹配到司机了", "确定不在等等？", "取消订单", "再等等")
                        }
                    }
                    cancelOrderDialog?.show()
                    cancelOrderDialog?.setOnclickListener(View.OnClickListener {
                        // The view with id tv_cod_cancel_ok only closes the dialog; the order is
                        // cancelled only from tv_cod_cancel below.
                        if (it.getId() == R.id.tv_cod_cancel_ok) {
                            cancelOrderDialog?.dismiss()
                        }
                        if (it.getId() == R.id.tv_cod_cancel) {
                            cancelOrderDialog?.dismiss()
                            runningOrderBean?.orderSeq?.let { it1 -> mViewModel.cancelOrder(it1) }
                        }
                    });
                    // Resetting to null stops LiveData from handing the same result to the
                    // observer again when the fragment restarts, which would reopen the dialog;
                    // the it?.let above skips the null.
                    selectAmountIfCancelSuccess1.value = null
                }

            })
            selectAmountIfCancelError1.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                it?.let {
                    // Error code 110004 goes to setLogin with the server message; any other code
                    // is shown as a toast. The query-phone and cancel-order error observers use
                    // the same rule.
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity as FragmentActivity)
                    } else {
                        XToast.showCustomToast(_mActivity as Activity, it.errorMsg)
                    }
                    selectAmountIfCancelError1.value = null
                }

            })
            // A successful cancel stops driver GPS updates and finishes the host activity, which
            // closes this screen.
            cancelOrderSuccess1.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                it?.let {
                    cancelOrderSuccess1.value = null
                    mViewModel.stopDriverGpsDisposable()
                    _mActivity.finish()
                }
            })
            cancelOrderError1.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                it?.let {
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity as FragmentActivity)
                    } else {
                        XToast.showCustomToast(_mActivity as Activity, it.errorMsg)
                    }
                    cancelOrderError1.value = null
                }
            })
            // A null response clears the order and stops both disposables. A response with null
            // data only hides the panels and stops disposable 1. Otherwise the order is stored and
            // laid out.
            mCurrentOrderSuccess.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                if (it != null) {
                    if (it.data != null) {
                        runningOrderBean = it.data as RunningOrderBean
                        if (runningOrderBean?.orderSeq != null && runningOrderBean?.orderSeq != "") {
                            // Path planning runs only for statuses 3 to 6. For example, status 4
                            // calls driverPathPlan, while status 2 or 7 stops the driver GPS.
                            if (runningOrderBean?.orderStatus!! < 7) {
                                if (runningOrderBean?.orderStatus!! > 2)
                                    mViewModel.driverPathPlan("", runningOrderBean?.orderSeq!!, runningOrderBean!!, 1)
                                else
                                    mViewModel.stopDriverGpsDisposable()
                            } else {
                                mViewModel.stopDriverGpsDisposable()
                            }
                        } else {
                            mViewModel.stopDriverGpsDisposable()
                        }
                        // systemTime is passed along with the order, and the layout is applied
                        // whatever branch ran above.
                        runningOrderBean?.let { bean -> setSpecialUseOrder(it.systemTime, bean) }
                    } else {
                        setChosePlace(GONE, GONE, GONE, GONE, GONE, GONE, GONE)
                        mViewModel.stopDisposable(1)
                    }
                } else {
                    runningOrderBean = null
                    setChosePlace(GONE, GONE, GONE, GONE, GONE, GONE, GONE)
                    mViewModel.stopDisposable(1)
                    mViewModel.stopDriverGpsDisposable()
                }

            })
            mQueryAXBPhoneSuccess1.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                if (it != null) {
                    // Dials only when the returned phone is non-empty; otherwise a short toast is
                    // shown and no call is placed.
                    if (it.phone != null && it.phone != "") {
                        Tools.callPhone(_mActivity as Context, it?.phone!!)
                    } else {
                        XToast.showCustomToast(_mActivity as Activity, "号码为空")
                    }
                    mViewModel.mQueryAXBPhoneSuccess1.value = null
                }

            })
            mQueryAXBPhoneError1.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                it?.let {
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity as FragmentActivity)
                    } else {
                        XToast.showCustomToast(_mActivity as Activity, it.errorMsg)
                    }
                    mViewModel.mQueryAXBPhoneError1.value = null
                }

            })
            mQueryPriceResultSuccess1.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                it?.let {
                    // Fills the live fare, distance and duration; it is requested by
                    // setSpecialUseOrder for statuses 5 and 6.
                    requireView().findViewById<TextView>(R.id.tv_ovrf_real_time_accounting).text = Tools.getDecimal(it.totalAmount)
                    requireView().findViewById<TextView>(R.id.tv_ovrf_driveMile)?.text = AMapUtil.getFriendlyLength(it.driveMile)
                    requireView().findViewById<TextView>(R.id.tv_ovrf_driveTime)?.text = AMapUtil.getFriendlyTime(it.driveTime)
                    mViewModel.mQueryPriceResultSuccess1.value = null
                }
            })
            mQueryPriceResultError1.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                it?.let {
                    // Unlike the other error observers, code 110004 is dropped here silently, with
                    // no setLogin call; other codes are shown as a toast.
                    if (it.errorCode != 110004) {
                        XToast.showCustomToast(_mActivity as Activity, it.errorMsg)
                    }
                    mViewModel.mQueryPriceResultError1.value = null
                }
            })
            mDriverPathPlanSuccess.observe(this@OfficialVehiclesRunningFragment, androidx.lifecycle.Observer {
                it?.let {
                    if (runningOrderBean != null) {
                        // The distance line is only written while orderStatus is below 4 and the
                        // plan has both a positive distance and a positive duration. Status 4
                        // replaces this line with its own fixed text.
                        if (runningOrderBean?.orderStatus!! < 4 && it?.driverPathPlanBean != null) {
                            if (it?.driverPathPlanBean!!.distance > 0 && it?.driverPathPlanBean!!.duration > 0) {
                                // The HTML alternates grey label text with black values, so
                                // Html.fromHtml renders the distance and arrival time in black
                                // inside a grey sentence.
                                val str = "<font color='#73828D'>司机距离你</font>" +
                                        "<font color='#000000'>${AMapUtil.getFriendlyLength(it?.driverPathPlanBean!!.distance)}</font>" +
                                        "<font color='#73828D'>约</font>" +
                                        "<font color='#000000'>${AMapUtil.getFriendlyTime(it?.driverPathPlanBean!!.duration)}</font>" +
                                        "<font color='#73828D'>到达</font>"
                                requireView().findViewById<TextView>(R.id.tv_ovrf_mileage_time)?.text = Html.fromHtml(str)

                            }
                        }
                    }
                }
            })

        }

    }


    /**
     * Maps orderStatus to a screen state: 0 closes the activity, 1 is waiting for a driver, 2 to 4
     * show the car panel, 5 and 6 show the trip panel, and 7 depends on alreadyPaid. Any other
     * status leaves the views untouched.
     */
    private fun setSpecialUseOrder(systemTime: String?, runningOrderBean: RunningOrderBean?) {
        if (runningOrderBean!!.orderStatus == 0) {
            _mActivity.finish()
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 1) {
            setChosePlace(GONE, GONE, VISIBLE, GONE, GONE, VISIBLE, GONE)
            setBodyText(VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_ovrf_status234).text = "待接单"
            // The auto-cancel time is formatted by getPlanTime; when autoCancelTime is null, the
            // template inserts the text null.
            requireView().findViewById<TextView>(R.id.tv_ovrf_mileage_time).text = "${runningOrderBean.autoCancelTime?.let { getPlanTime(it) }}前 若无司机接单将自动取消"
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 2) {
            // Statuses 2 and 3 share the same layout and only differ in the status label;
            // setBodyText(VISIBLE) keeps the cancel controls shown.
            setChosePlace(VISIBLE, VISIBLE, VISIBLE, GONE, GONE, VISIBLE, VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_ovrf_status234)?.text = "已接单"
            requireView().findViewById<TextView>(R.id.tv_ovrf_car_license)?.text = runningOrderBean.vehicleNo
            requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(VISIBLE)
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 3) {
            setChosePlace(VISIBLE, VISIBLE, VISIBLE, GONE, GONE, VISIBLE, VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_ovrf_status234)?.text = "司机出车"
            requireView().findViewById<TextView>(R.id.tv_ovrf_car_license)?.text = runningOrderBean.vehicleNo
            requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(VISIBLE)
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 4) {
            setChosePlace(VISIBLE, VISIBLE, VISIBLE, GONE, GONE, VISIBLE, VISIBLE)

            requireView().findViewById<TextView>(R.id.tv_ovrf_status234)?.text = "已到达"
            requireView().findViewById<TextView>(R.id.tv_ovrf_mileage_time)?.text = "司机已到达，请在上车点上车"
            requireView().findViewById<TextView>(R.id.tv_ovrf_car_license)?.text = runningOrderBean.vehicleNo
            requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            // The driver has arrived, so the cancel text and button are hidden.
            setBodyText(GONE)
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 5 || runningOrderBean != null && runningOrderBean.orderStatus == 6) {
            setChosePlace(GONE, GONE, GONE, VISIBLE, GONE, VISIBLE, VISIBLE)
            setBodyText(GONE)
            mViewModel.queryPriceResult(runningOrderBean.orderSeq, 1)
            // Compares driveTime with planUserDurationMin times 60. With driveTime 4000 and
            // planUserDurationMin 60, 4000 is over 3600, so the overtime label shows 400 and the
            // divider grows to 36dp; otherwise the label is hidden and the divider is 14dp. The
            // width stays 0.5dp either way.
            if (runningOrderBean.driveTime > runningOrderBean.planUserDurationMin * 60) {
                requireView().findViewById<TextView>(R.id.tv_ovrf_overtime).text = "已超审批时长${AMapUtil.getFriendlyTime(runningOrderBean.driveTime - runningOrderBean.planUserDurationMin * 60)}"
                requireView().findViewById<TextView>(R.id.tv_ovrf_overtime).visibility = VISIBLE
                val parResh = requireView().findViewById<View>(R.id.v_ovrf_line6).layoutParams as LinearLayout.LayoutParams
                parResh.height = Tools.dp2px(_mActivity as Context, 36f)
                parResh.width = Tools.dp2px(_mActivity as Context, 0.5f)
                requireView().findViewById<View>(R.id.v_ovrf_line6).layoutParams = parResh
            } else {
                requireView().findViewById<TextView>(R.id.tv_ovrf_overtime).visibility = GONE
                val parResh = requireView().findViewById<View>(R.id.v_ovrf_line6).layoutParams as LinearLayout.LayoutParams
                parResh.height = Tools.dp2px(_mActivity as Context, 14f)
                parResh.width = Tools.dp2px(_mActivity as Context, 0.5f)
                requireView().findViewById<View>(R.id.v_ovrf_line6).layoutParams = parResh
            }
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 7) {
            setBodyText(GONE)
            // With alreadyPaid 0 every panel is hidden; any other value shows the status-7 panel
            // plus the body and user card.
            if (runningOrderBean.alreadyPaid == 0) {
                setChosePlace(GONE, GONE, GONE, GONE, GONE, GONE, GONE)
                setBodyText(GONE)
            } else {
                setChosePlace(GONE, GONE, GONE, GONE, VISIBLE, VISIBLE, VISIBLE)
                setBodyText(GONE)
            }
        }
    }

    /**
     * Fills the order body from runningOrderBean; the argument only sets the visibility of the
     * cancel description and the cancel button.
     */
    private fun setBodyText(cancelTextVisible: Int) {
        runningOrderBean?.apply {
            // vehicleType 1, 2 and 3 each map to a fixed label; any other value, or null, gives an
            // empty label.
            val carType = if (runningOrderBean?.vehicleType == 1) {
                "舒享型"
            } else if (runningOrderBean?.vehicleType == 2) {
                "尊享型"
            } else if (runningOrderBean?.vehicleType == 3) {
                "商务六座"
            } else {
                ""
            }


            if (runningOrderBean?.planGetOnTime != null && runningOrderBean?.planGetOnTime != "") {
                // Expects planGetOnTime shaped as yyyy-MM-dd HH:mm:ss: characters 11–12 are the
                // hour and 14–15 the minutes, joined after the getToday prefix. A string shorter
                // than 16 characters would make substring throw.
                requireView().findViewById<TextView>(R.id.tv_ovrf_status).text = "${getToday(runningOrderBean!!.planGetOnTime!!)}${runningOrderBean!!.planGetOnTime!!.substring(11, 13)}:${runningOrderBean!!.planGetOnTime!!.substring(14, 16)} | 用车${AMapUtil.getFriendlyTime(runningOrderBean?.planUserDurationMin!! * 60)} | ${carType}"

            } else {
                // Without a pickup time only the duration and car label are shown;
                // planUserDurationMin is multiplied by 60 before getFriendlyTime, like the
                // overtime values.
                requireView().findViewById<TextView>(R.id.tv_ovrf_status).text = "用车${AMapUtil.getFriendlyTime(runningOrderBean?.planUserDurationMin!! * 60)} | ${carType}"
            }
            requireView().findViewById<TextView>(R.id.tv_ova_to_be_paid_use_car_type).text = runningOrderBean?.ruleTypeName.toString()

            requireView().findViewById<TextView>(R.id.tv_ovrf_travel_from_name)?.text = runningOrderBean?.getOnAddress

            requireView().findViewById<TextView>(R.id.tv_ovrf_travel_to_name)?.text = runningOrderBean?.getOffAddress

            // The passenger row is shown if either the name or the phone is non-empty; the missing
            // part prints as an empty string.
            if ((runningOrderBean?.passengerName != null && runningOrderBean?.passengerName != "") || (runningOrderBean?.passengerPhone != null && runningOrderBean?.passengerPhone != "")) {
                requireView().findViewById<TextView>(R.id.tv_ovrf_passengers2)?.text = "${runningOrderBean?.passengerName ?: ""} ${runningOrderBean?.passengerPhone ?: ""}"
                requireView().findViewById<TextView>(R.id.tv_ovrf_passengers).visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.tv_ovrf_passengers2).visibility = VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_ovrf_passengers).visibility = GONE
                requireView().findViewById<TextView>(R.id.tv_ovrf_passengers2).visibility = GONE
            }


            requireView().findViewById<TextView>(R.id.tv_ovrf_name)?.text = runningOrderBean?.driverName.toString()

            // Mask the middle digits of the driver's phone number
            if (runningOrderBean?.driverPhone != null && runningOrderBean?.driverPhone != "" && runningOrderBean?.driverPhone?.length!! > 7) {
                // Keeps the first three characters and everything from index 7, replacing four
                // characters with asterisks. For example, 12345678901 becomes 123****8901 and
                // 12345678 becomes 123****8. For seven or fewer characters the previous text is
                // left in place.
                val h = runningOrderBean?.driverPhone!!.substring(0, 3)
                val t = runningOrderBean?.driverPhone!!.substring(7, runningOrderBean?.driverPhone!!.length)
                requireView().findViewById<TextView>(R.id.tv_ovrf_phone)?.text = h + "****" + t
            }

            requireView().findViewById<TextView>(R.id.tv_ovrf_orders)?.text = "${runningOrderBean?.driverOrderNum}单"

            // Formats driverStar with the pattern 0.0, so one decimal digit is shown; !! requires
            // a star value in the order.
            requireView().findViewById<TextView>(R.id.tv_ovrf_ratingbar)?.text = Tools.getDecimalF(runningOrderBean?.driverStar!!, "0.0")

            // The extra-remarks row appears only for a non-empty reason; otherwise both its label
            // and its value are hidden.
            if (runningOrderBean?.reason != null && runningOrderBean?.reason != "") {
                requireView().findViewById<TextView>(R.id.tv_ovrf_other2)?.text = runningOrderBean?.reason
                requireView().findViewById<TextView>(R.id.tv_ovrf_other2).visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.tv_ovrf_other).visibility = VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_ovrf_other2).visibility = GONE
                requireView().findViewById<TextView>(R.id.tv_ovrf_other).visibility = GONE
            }

            requireView().findViewById<TextView>(R.id.tv_ovrf_payableAmount)?.text = Tools.getDecimal(runningOrderBean?.payableAmount)

            // Statuses 1 to 3 pass VISIBLE and status 4 passes GONE, so the order can only be
            // cancelled before the driver arrives.
            requireView().findViewById<TextView>(R.id.tv_ovrf_cancel_desc).visibility = cancelTextVisible
            requireView().findViewById<TextView>(R.id.tv_ovrf_cancel).visibility = cancelTextVisible

        }
    }

    /**
     * Takes the seven panel visibilities in a fixed order: divider, car card, status-234,
     * status-56, status-7, scroll body and user card. For example, status 1 passes GONE, GONE,
     * VISIBLE, GONE, GONE, VISIBLE, GONE, which shows only the status panel and the body. The ?.
     * calls skip any id that findViewById cannot find.
     */
    private fun setChosePlace(lineStatus4: Int, car_license: Int, status234: Int, status56: Int, status7: Int, body: Int, bodyUser: Int) {
        requireView().findViewById<View>(R.id.v_ovrf_line4)?.visibility = lineStatus4
        requireView().findViewById<ConstraintLayout>(R.id.cl_ovrf_car)?.visibility = car_license
        requireView().findViewById<ConstraintLayout>(R.id.cl_ovrf_status234)?.visibility = status234
        requireView().findViewById<ConstraintLayout>(R.id.cl_ovrf_status56)?.visibility = status56
        requireView().findViewById<ConstraintLayout>(R.id.cl_ovrf_status7)?.visibility = status7
        requireView().findViewById<NestedScrollView>(R.id.cl_ovrf_body)?.visibility = body
        requireView().findViewById<ShadowLayout>(R.id.sl_ovrf_body_user)?.visibility = bodyUser
    }

    /**
     * Stops disposable 1 and the driver GPS updates when the view goes away, so no further results
     * arrive for handlers that call requireView, which throws once the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel.stopDisposable(1)
        mViewModel.stopDriverGpsDisposable()
    }

}
