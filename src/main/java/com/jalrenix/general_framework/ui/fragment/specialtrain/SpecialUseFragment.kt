/*
 * Shows the user's running order and lets them act on it. setSpecialUseOrder picks a layout by
 * orderStatus: setChosePlace switches the seven containers and setBodyText fills in trip and
 * driver details from the runningOrderBean field. The click handlers in initData either call
 * MainViewModel methods or open other activities. startObserve subscribes to the ViewModel's
 * LiveData and to LiveEventBus channels, which update the pickup text, the login flag and the
 * driver distance. The countdown in timer runs only at status 1, and timerCancel stops it on every
 * other status, on cancel and in onDestroyView.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.ui.activity.LoginActivity
import com.jalrenix.general_framework.ui.activity.SelectArriveActivity
import com.jalrenix.general_framework.ui.activity.SpecialPayActivity
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.ui.fragment.securitycenter.CallThePoliceActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.DetailsOfExpensesActivity
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.general_framework.widget.DrawableCenterTextView
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The generic binding type is ViewDataBinding, but no binding is used here. Every view is looked
 * up through requireView().findViewById, so each lookup needs the view to exist and must not run
 * after onDestroyView.
 */
class SpecialUseFragment : BaseFragment<MainViewModel, ViewDataBinding>() {
    /**
     * Set only to false here, when the running-order request fails with error code 110004.
     */
    var hasSpecialUse = false
    var timer: CountDownTimer?=null
    /**
     * The order that setBodyText renders and that the call, pay, expense and emergency handlers
     * read orderSeq from. setSpecialUseOrder reads its parameter, not this field, so this field
     * must already hold the same order before that call.
     */
    var runningOrderBean:RunningOrderBean?=null
    /**
     * Read only by the call-again button. It is cleared on cancel, on payment success, in
     * onDestroyView and on every status branch except 0 and an unexpired 1, so call-again does
     * nothing once the order has moved past matching.
     */
    var runningOrderBeanAgain:RunningOrderBean?=null
    /**
     * Starts as true, so the address pickers open directly until checkToken reports an error. It
     * is set again by both token observers.
     */
    private var isLogin = true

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
    /**
     * The fragment-visibility callbacks show the main content container here and hide it in
     * onSupportInvisible.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        requireView().findViewById<LinearLayout>(R.id.nsv_suf_content).visibility=View.VISIBLE

    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        requireView().findViewById<LinearLayout>(R.id.nsv_suf_content).visibility=View.GONE
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Each click stream uses throttleFirst(1, SECONDS): only the first click in a one-second
     * window gets through, so quick repeated taps do not start duplicate activities or requests.
     */
    override fun initData() {
        // The start and end pickers differ only in the "type" extra. Both send an empty
        // planGetOnTime and mode 0, and both go to login instead when isLogin is false.
        requireView().findViewById<RelativeLayout>(R.id.rl_icp_from).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (isLogin) {
                val intent = Intent(_mActivity, SelectArriveActivity::class.java)
                intent.putExtra("type", "start")
                intent.putExtra("planGetOnTime","")
                intent.putExtra("mode", 0)
                startActivity(intent)
            } else {
                val intent = Intent(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_icp_to).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (isLogin) {
                val intent = Intent(_mActivity, SelectArriveActivity::class.java)
                intent.putExtra("type", "end")
                intent.putExtra("planGetOnTime","")
                intent.putExtra("mode", 0)
                startActivity(intent)
            } else {
                val intent = Intent(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        }
        // Both cancel buttons act the same way: they drop the call-again order, stop the match
        // countdown, and ask for the cancellation amount with selectAmountIfCancel(orderSeq, 0).
        // Nothing is sent when there is no current order.
        requireView().findViewById<TextView>(R.id.tv_suf_cancel_order).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            runningOrderBeanAgain=null
            timerCancel()
            runningOrderBean?.orderSeq?.let { mViewModel.selectAmountIfCancel(it,0) }
        }
        requireView().findViewById<TextView>(R.id.tv_suf_cancel).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            runningOrderBeanAgain=null
            timerCancel()
            runningOrderBean?.orderSeq?.let { mViewModel.selectAmountIfCancel(it,0) }
        }
        // This button cancels locally only: it stops the countdown, then reloads the running order
        // and checks the token again, so the panel is rebuilt from server state.
        requireView().findViewById<TextView>(R.id.tv_suf_cancel2).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            runningOrderBeanAgain=null
            timerCancel()
            mViewModel.getRunningOrder()
            mViewModel.checkToken()

        }
        requireView().findViewById<TextView>(R.id.tv_suf_pay).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent(_mActivity, SpecialPayActivity::class.java)
            intent.putExtra("orderSeq",runningOrderBean?.orderSeq)
            startActivity(intent)

        }
        // RxPermissions.ensure turns each click into a granted flag after asking for CALL_PHONE.
        // The number lookup runs only when permission is granted and an order is loaded.
        requireView().findViewById<ImageView>(R.id.iv_suf_phone).clicks().throttleFirst(1, TimeUnit.SECONDS)
                .compose( RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
                .subscribe { granted ->
                    if (granted && null!=runningOrderBean){
                        mViewModel.queryAXBPhone(runningOrderBean?.orderSeq!!,0)
                    }

                }
        requireView().findViewById<LinearLayout>(R.id.ll_suf_real_time_accounting).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent(_mActivity, DetailsOfExpensesActivity::class.java)
            intent.putExtra("orderSeq",runningOrderBean?.orderSeq)
            intent.putExtra("userCarType",runningOrderBean?.type)
            startActivity(intent)
        }
        // Reorders using runningOrderBeanAgain's orderSeq. It does nothing when that field has
        // been cleared or has no orderSeq.
        requireView().findViewById<TextView>(R.id.tv_suf_call_again).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            runningOrderBeanAgain?.apply {
                this.orderSeq?.let {
                    mViewModel.callAgain(it)
                }
            }
        }
        requireView().findViewById<DrawableCenterTextView>(R.id.tv_suf_emergency_assistance).clicks()
                .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                  var intent=Intent()
                    intent.setClass(_mActivity, CallThePoliceActivity::class.java)
                    intent.putExtra("isVisible",true)
                    intent.putExtra("orderSeq",runningOrderBean?.orderSeq)
                    intent.putExtra("vehicleNo",runningOrderBean?.vehicleNo)
                    startActivity(intent)
                }
        // Trip sharing first loads emergency contacts with argument 1. The share itself is handled
        // by the emergencyContactList observers registered in startObserve.
        requireView().findViewById<DrawableCenterTextView>(R.id.tv_suf_itinerary_sharing).clicks()
                .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                    mViewModel.getEmergencyContactList(1)
                }
    }

    override fun layoutId(): Int = R.layout.fragment_special_use

    override fun startObserve() {
        super.startObserve()

        // When the map reports "start", the pickup label shows a locating placeholder until a
        // map_bd_location or startAddress event supplies the address.
        LiveEventBus.get("map_status_change", String::class.java).observe(this) { status ->
            if (status == "start") {
                requireView().findViewById<TextView>(R.id.tv_icp_travel_from_name)?.text = "获取定位中..."
            }
        }
        // A located position and a manually chosen start address are handled the same way:
        // getOnLat, getOnLon and getOnAddress are saved to SpUtil and the label is updated.
        LiveEventBus.get("map_bd_location", LastAddressBean::class.java).observe(this) {
            SpUtil.saveValue("getOnLat", it.lat.toString())
            SpUtil.saveValue("getOnLon", it.lon.toString())
            SpUtil.saveValue("getOnAddress", it.addressTitle)
            requireView().findViewById<TextView>(R.id.tv_icp_travel_from_name)?.text = it.addressTitle
        }
        LiveEventBus.get("startAddress", LastAddressBean::class.java).observe(this) {
            SpUtil.saveValue("getOnLat", it.lat.toString())
            SpUtil.saveValue("getOnLon", it.lon.toString())
            SpUtil.saveValue("getOnAddress", it.addressTitle)
            requireView().findViewById<TextView>(R.id.tv_icp_travel_from_name)?.text = it.addressTitle
        }
        // After payment succeeds the call-again order is cleared, so tv_suf_call_again cannot
        // reorder a paid trip.
        LiveEventBus.get("order_pay_success", String::class.java).observe(this) {
          runningOrderBeanAgain=null
        }
        // Inside run, "this" is the MainViewModel, so each observer receives the ViewModel and the
        // fragment, and registers with the fragment as its lifecycle owner.
        mViewModel.run {
            emergencyContactOrderShareSuccess.observe(this@SpecialUseFragment, ShareSuccessObserver(this, this@SpecialUseFragment))
            emergencyContactOrderShareError.observe(this@SpecialUseFragment, ShareErrorObserver(this, this@SpecialUseFragment))
            notifyResultSuccess.observe(this@SpecialUseFragment, EmergencyContactNotifyObserver(this, this@SpecialUseFragment))
            notifyResultError.observe(this@SpecialUseFragment, NotifyErrorObserver(this, this@SpecialUseFragment))
            emergencyContactListSuccess.observe(this@SpecialUseFragment, EmergencyContactListObserver(this, this@SpecialUseFragment))
            emergencyContactListError.observe(this@SpecialUseFragment, EmergencyContactListErrorObserver(this, this@SpecialUseFragment))
            selectAmountIfCancelSuccess.observe(this@SpecialUseFragment, CancelAmountObserver(this, this@SpecialUseFragment))
            selectAmountIfCancelError.observe(this@SpecialUseFragment, SelectAmountIfCancelErrorObserver(this, this@SpecialUseFragment))
            cancelOrderSuccess.observe(this@SpecialUseFragment, CancelSuccessObserver(this, this@SpecialUseFragment))
            cancelOrderError.observe(this@SpecialUseFragment, CancelOrderErrorObserver(this, this@SpecialUseFragment))
            mRunningOrderSuccess.observe(this@SpecialUseFragment, RunningOrderObserver(this@SpecialUseFragment))
            // Only error code 110004 is handled. It resets to the address picker with everything
            // else hidden, drops the current order and stops polling with stopDisposable(0). Other
            // errors leave the screen unchanged.
            mRunningOrderError.observe(this@SpecialUseFragment, Observer {
                it?.let {
                    if (it.errorCode == 110004) {
                        hasSpecialUse = false
                        runningOrderBean=null
                        setChosePlace(0, 8, 8, 8, 8, 8, 8)
                        mViewModel.stopDisposable(0)
                    }
                }

            })
            checkTokenSuccess.observe(this@SpecialUseFragment, Observer {
                isLogin = true
            })
            checkTokenError.observe(this@SpecialUseFragment, Observer {
                isLogin = false

            })
            mQueryAXBPhoneSuccess.observe(this@SpecialUseFragment, AxbPhoneSuccessObserver(this, this@SpecialUseFragment))
            mQueryAXBPhoneError.observe(this@SpecialUseFragment, AxbPhoneErrorObserver(this, this@SpecialUseFragment))
            mQueryPriceResultSuccess.observe(this@SpecialUseFragment, PriceResultObserver(this, this@SpecialUseFragment))
            mQueryPriceResultError.observe(this@SpecialUseFragment, PriceResultErrorObserver(this, this@SpecialUseFragment))
            // Driver distance is shown only while an order exists and its status is below 4. From
            // status 4 on, the arrival text set in setSpecialUseOrder is left in place.
            mDriverPathPlanSuccess.observe(this@SpecialUseFragment, Observer {
                it?.run {
                    if (this@SpecialUseFragment.runningOrderBean != null && this@SpecialUseFragment.runningOrderBean?.orderStatus!! < 4) {
                        // A plan with zero or negative distance or duration clears the label
                        // instead of showing "0" values.
                        if (null!=this.driverPathPlanBean&&this.driverPathPlanBean!!.distance>0&&this.driverPathPlanBean!!.duration>0){
                            requireView().findViewById<TextView>(R.id.tv_suf_mileage_time)?.text = Html.fromHtml("<font color='#73828D'>司机距离你</font><font color='#000000'>" + AMapUtil.getFriendlyLength(this.driverPathPlanBean!!.distance) + "</font>" +
                                    "<font color='#73828D'>约</font><font color='#000000'>" + AMapUtil.getFriendlyTime(this.driverPathPlanBean!!.duration) + "</font><font color='#73828D'>到达</font>")

                        }else{
                            requireView().findViewById<TextView>(R.id.tv_suf_mileage_time)?.text = ""
                        }

                    }

                }

            })
        }
    }


    /**
     * Each argument is a View visibility value (View.VISIBLE is 0, View.GONE is 8) for one
     * container, in the order of the parameters. For example, setChosePlace(8, 0, 8, 8, 8, 8, 8)
     * shows only the match-driver panel. A container missing from the layout is skipped by the
     * safe call.
     */
    public fun setChosePlace(from: Int, match: Int, noMatch: Int, status234: Int, status56: Int,status7:Int , body: Int) {
        requireView().findViewById<LinearLayout>(R.id.ll_icp_place)?.visibility = from
        requireView().findViewById<ConstraintLayout>(R.id.cl_suf_match_driver)?.visibility = match
        requireView().findViewById<ConstraintLayout>(R.id.cl_suf_no_match_driver)?.visibility = noMatch
        requireView().findViewById<ConstraintLayout>(R.id.cl_suf_status234)?.visibility = status234
        requireView().findViewById<ConstraintLayout>(R.id.cl_suf_status56)?.visibility = status56
        requireView().findViewById<ConstraintLayout>(R.id.cl_suf_status7)?.visibility = status7
        requireView().findViewById<ConstraintLayout>(R.id.cl_suf_body)?.visibility = body
    }

    var cancelOrderDialog: CancelOrderDialog? = null

    /**
     * Polling and the matching countdown stop, and the call-again order is cleared, when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel.stopDisposable(0)
        timerCancel()
        runningOrderBeanAgain=null

    }

    /**
     * Branches on the status of the order passed in. No branch matches a null order or a status
     * outside 0 to 7, so the screen stays as it was.
     */
    public fun setSpecialUseOrder( systemTime: String,runningOrderBean: RunningOrderBean?) {
        // Status 0 shows only the address picker and posts a height of 280f on setStationHeight
        // and 0 on isShowOrHideTopTip for other listeners.
        if (runningOrderBean?.orderStatus == 0) {
            LiveEventBus.get<Float>("setStationHeight").post(280f)
            setChosePlace(0, 8, 8, 8, 8,8, 8)
            LiveEventBus.get<Int>("isShowOrHideTopTip").post(0)
        }else if (runningOrderBean?.orderStatus == 1) {
            // createTime and systemTime must both match yyyy-MM-dd HH:mm:ss, or parse throws. diff
            // is the elapsed amount that DateUtils.getTotalDay gives between the two dates.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date1 = sdf.parse(runningOrderBean.createTime)
            val nownDate = sdf.parse(systemTime)
            var diff :Long=DateUtils.getTotalDay(nownDate,date1)
            var day =90L
            // The matching window is 90 units long, and the timer's length is (90 - diff) * 1000
            // ms. For example, diff = 30 gives a 60000 ms countdown ticking every 1000 ms, with
            // diff passed to MatchCountDownTimer in a LongRef that it can update.
            if (day - diff > 0) {
                setChosePlace(8, 0, 8, 8, 8,8, 8)
                timerCancel()
                // Any earlier timer is cancelled first, so repeated status-1 updates never leave
                // two countdowns running.
                timer = MatchCountDownTimer(this, Ref.LongRef().apply { element = diff }, (day - diff) * 1000, 1000)
                timer?.start()
            } else {
                // Once the window has run out, the order is fetched again instead of showing a
                // countdown, so the next status decides the panel.
                runningOrderBeanAgain=null
                mViewModel.getRunningOrder()
            }

        } else if (runningOrderBean?.orderStatus == 2) {
            // Statuses 2, 3 and 4 all show the status panel and the body and differ only in the
            // status label. Status 4 also replaces the distance text with a fixed arrival message,
            // which the path-plan observer no longer overwrites.
            timerCancel()
            setChosePlace(8, 8, 8, 0, 8, 8, 0)
            requireView().findViewById<TextView>(R.id.tv_suf_status234)?.text = "已接单"
            requireView().findViewById<TextView>(R.id.tv_suf_car_license)?.text = runningOrderBean.vehicleNo
            requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(View.VISIBLE)
            runningOrderBeanAgain=null
        } else if (runningOrderBean?.orderStatus==3){
            setChosePlace(8, 8, 8, 0, 8, 8, 0)
            requireView().findViewById<TextView>(R.id.tv_suf_status234)?.text = "司机出车"
            requireView().findViewById<TextView>(R.id.tv_suf_car_license)?.text = runningOrderBean.vehicleNo
            requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(View.VISIBLE)
            timerCancel()
            runningOrderBeanAgain=null
        } else if (runningOrderBean?.orderStatus == 4) {
            setChosePlace(8, 8, 8, 0, 8, 8, 0)
            requireView().findViewById<TextView>(R.id.tv_suf_status234)?.text = "已到达"
            requireView().findViewById<TextView>(R.id.tv_suf_mileage_time)?.text ="司机已到达，请在上车点上车"
            requireView().findViewById<TextView>(R.id.tv_suf_car_license)?.text = runningOrderBean.vehicleNo
            requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(View.VISIBLE)
            timerCancel()
            runningOrderBeanAgain=null
        } else if (runningOrderBean?.orderStatus == 5 || runningOrderBean?.orderStatus == 6 ) {
            // Statuses 5 and 6 show the status56 panel without the cancel controls and ask for the
            // price with queryPriceResult(orderSeq, 0).
            setChosePlace(8, 8, 8, 8, 0, 8, View.VISIBLE)
            setBodyText(View.GONE)
            mViewModel.queryPriceResult(runningOrderBean.orderSeq,0)
            runningOrderBeanAgain=null
            timerCancel()
        }else if (runningOrderBean?.orderStatus == 7) {
            // At status 7, an order with alreadyPaid == 0 returns to the address picker. Any other
            // value shows the status7 panel with the body. In both cases the g_suf_group views are
            // hidden.
            if (runningOrderBean.alreadyPaid == 0) {
                setChosePlace(0, 8, 8, 8, 8, 8, 8)
                setBodyText(View.GONE)
            } else {
                setChosePlace(8, 8, 8, 8, 8, View.VISIBLE, View.VISIBLE)
                setBodyText(View.GONE)
            }
            timerCancel()
            requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.g_suf_group).visibility=View.GONE
            runningOrderBeanAgain=null
        }
    }

   /**
    * Safe to call repeatedly. Setting timer to null lets later calls and the status-1 branch skip
    * a timer that is already stopped.
    */
   private fun timerCancel(){
       if (null!=timer){
           timer?.cancel()
           timer=null
       }
   }

    /**
     * Renders only from the runningOrderBean field and does nothing while it is null.
     * cancelTextVisible controls only the cancel description and the cancel button.
     */
    private fun setBodyText(cancelTextVisible:Int ) {
        if (null!=runningOrderBean){
            requireView().findViewById<TextView>(R.id.tv_suf_travel_from_name)?.text = runningOrderBean?.getOnAddress
            requireView().findViewById<TextView>(R.id.tv_suf_travel_to_name)?.text = runningOrderBean?.getOffAddress
            requireView().findViewById<TextView>(R.id.tv_suf_passengers2)?.text = runningOrderBean?.passengerName + " " + runningOrderBean?.passengerPhone
            requireView().findViewById<TextView>(R.id.tv_suf_name)?.text =runningOrderBean?.driverName.toString()
            // The driver phone is masked by keeping characters 0..2 and 7 to the end. For example,
            // 13812345678 becomes 138****5678. Numbers of 7 characters or fewer are not shown and
            // leave the previous text in place.
            runningOrderBean?.driverPhone.let { driverPhone->
                if (driverPhone != null && driverPhone!="" && driverPhone.length>7){
                    val phone1 = driverPhone.substring(0, 3)
                    val phone2 = driverPhone.substring(7, driverPhone.length)
                    requireView().findViewById<TextView>(R.id.tv_suf_phone)?.text = phone1 + "****" + phone2
                }
            }
            requireView().findViewById<TextView>(R.id.tv_suf_orders)?.text = runningOrderBean?.driverOrderNum.toString()+"单"
            requireView().findViewById<TextView>(R.id.tv_suf_ratingbar)?.text = Tools.getDecimalF(runningOrderBean?.driverStar!!, "0.0")
            // Each non-empty part ends with a one-character separator. For example, largeLuggage
            // 1, numOfPeople 2 and numOfChild 0 build "大件行李，2人,", and the substring below removes
            // the last character, whatever kind of comma it is.
            var  isLargeLuggage=if(runningOrderBean?.largeLuggage !=null && runningOrderBean !=null && runningOrderBean?.largeLuggage ==1){
                "大件行李，"
            }else{
                ""
            }
            var  largeLuggageNumOfPeople=if(runningOrderBean?.numOfPeople !=null && runningOrderBean?.numOfPeople!! >0){
                "${runningOrderBean?.numOfPeople}人,"
            }else{
                ""
            }
            var  largeLuggageNumOfChild=if(runningOrderBean?.numOfChild !=null && runningOrderBean?.numOfChild!! >0){
                "${runningOrderBean?.numOfChild}婴童，"
            }else{
                ""
            }
            // An empty result is written as is, because substring(0, length - 1) would throw on an
            // empty string.
            var  largeLuggageOther=isLargeLuggage+largeLuggageNumOfPeople+largeLuggageNumOfChild
            if (largeLuggageOther!=""){
                requireView().findViewById<TextView>(R.id.tv_suf_other2)?.text =  largeLuggageOther.substring(0,largeLuggageOther.length-1)
            }else{
                requireView().findViewById<TextView>(R.id.tv_suf_other2)?.text =largeLuggageOther
            }
            requireView().findViewById<TextView>(R.id.tv_suf_payableAmount)?.text = Tools.getDecimal(runningOrderBean?.payableAmount)



            // The g_suf_group views are hidden on every render, whatever value is passed for the
            // cancel controls.
            requireView().findViewById<TextView>(R.id.tv_suf_cancel_desc)?.visibility = cancelTextVisible
            requireView().findViewById<TextView>(R.id.tv_suf_cancel)?.visibility = cancelTextVisible
            requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.g_suf_group).visibility=View.GONE
        }

    }

    /**
     * Shows only the no-match-driver panel and hides the picker, the status panels and the body.
     */
    fun showNoMatchDrive(){
        setChosePlace(8, 8, 0, 8, 8, 8, 8)
    }

}
