/*
 * Drives the station-transfer booking screen and then tracks the ride once an order is running.
 * Before booking, a radio group picks deliver mode 1 or 2 and stores it under "station_deliver".
 * Two wheel pickers set the departure time and the train date, and address rows open other
 * activities only while isLogin is true. After booking, order data arrives through MainViewModel
 * LiveData observers; setSpecialUseOrder maps the order's orderStatus to panel visibility through
 * setChosePlace and fills the details through setBodyText. Shared state includes runningOrderBean,
 * runningOrderBeanAgain, the countdown timer and planGetOnTime. The pickers and date lists that
 * initView builds are what the click handlers in initData show.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.interfaces.TrainNoCallBack
import com.jalrenix.general_framework.ui.activity.LoginActivity
import com.jalrenix.general_framework.ui.activity.SelectArriveActivity
import com.jalrenix.general_framework.ui.activity.SelectArriveStationActivity
import com.jalrenix.general_framework.ui.activity.SpecialPayActivity
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.ui.dialog.TrainNoDialog
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.ui.fragment.securitycenter.CallThePoliceActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.DetailsOfExpensesActivity
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getPlanTime
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.general_framework.widget.DrawableCenterTextView
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.widget.ShadowLayout
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class TransferStationFragment :
    BaseFragment<MainViewModel, ViewDataBinding>() {
    var cancelOrderDialog: CancelOrderDialog? = null
    /**
     * The order on display. The cancel, pay, phone, expense-detail and emergency handlers read it,
     * and so does setBodyText. It is set to null when the running-order request fails with code
     * 110004.
     */
    var runningOrderBean: RunningOrderBean? = null
    /**
     * When true, choosing deliver 1 shows the meet panel at height 338 instead of the pick-up
     * panel at height 280.
     */
    var hasTickct = false

    /**
     * Only cleared here, by the 110004 running-order error observer.
     */
    var hasTransferStation = false
    var ctv_af_now_use_car: TextView? = null
    /**
     * Header label of the time picker layout, which the picker's change listener rewrites on every
     * scroll. Each write uses a safe call, so while this is null those updates are skipped.
     */
    var tv_af_chose_time_dialog: TextView? = null
    /**
     * Three-level departure-time picker. initOptionPicker rebuilds it in initView and again on
     * every tap of the chosen-time label.
     */
    var pvOptions: OptionsPickerView<Any>? = null

    /**
     * deliver is 1 or 2. It is set by the radio group and read by RunningOrderRunnable and
     * CancelOrderSuccessObserver.
     */
    var deliver = 1

    /**
     * Train number from the TrainNoDialog callback. It is sent together with the date chosen in
     * trainNoCustomOptions.
     */
    private var trainNo = ""

    /**
     * Waiting-for-dispatch countdown. Calling timerCancel before each replacement keeps at most
     * one of these alive.
     */
    var timer: CountDownTimer? = null

    var timer2: CountDownTimer? = null

    @JvmField
    var trainNoCustomOptions: OptionsPickerView<Any>? = null

    /**
     * Parallel lists filled in initView: trainNoItem holds picker labels and trainNoItem2 holds
     * the yyyyMMdd query dates at the same indexes.
     */
    private val trainNoItem = ArrayList<String>()
    private val trainNoItem2 = ArrayList<String>()

    /**
     * Order that the call-again button re-submits. It is cleared on cancel, on payment success, on
     * view destruction and once a deliver-2 order reaches status 2 or higher.
     */
    var runningOrderBeanAgain: RunningOrderBean? = null

    private var trainNoDialog: TrainNoDialog? = null

    /**
     * Set only when the time picker is confirmed, in the form "yyyy-MM-dd HH:mm:00".
     * refreshDefaultData resets it to empty, and the start and end address screens receive it as
     * an extra.
     */
    var planGetOnTime = ""
    var planGetOnTimeMeet = ""

    /**
     * Starts true, so the rows are usable before the first token check; the checkTokenSuccess and
     * checkTokenError observers then keep it current.
     */
    private var isLogin = true

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Gives the status bar the bg_layout color and the other bars white, with dark status-bar
        // text and dark navigation icons at 0.2 alpha. fitsSystemWindows keeps the content out
        // from under the bars.
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The content block is shown each time the fragment becomes visible to the user and hidden
        // in onSupportInvisible, so it never lingers behind another fragment.
        var llTsfContent: LinearLayout = requireView().findViewById(R.id.ll_tsf_content)
        llTsfContent.visibility = View.VISIBLE
    }


    override fun onSupportInvisible() {
        super.onSupportInvisible()
        var llTsfContent: LinearLayout = requireView().findViewById(R.id.ll_tsf_content)
        llTsfContent.visibility = View.GONE
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The radio group starts on deliver 1, so the stored choice starts there too.
        SpUtil.saveValue("station_deliver", deliver)
        // Must run before initOptionPicker, because setPicker binds the option lists that this
        // call fills.
        mViewModel.initTimeData()
        initOptionPicker()


        // Clearing first means a repeated initView rebuilds the four dates instead of appending
        // another four.
        trainNoItem.clear()
        trainNoItem2.clear()
        // Index i holds today plus i days for i from 0 to 3. Both formats come from the same
        // Calendar, so trainNoItem[2] and trainNoItem2[2] are the same day, shown as "MM月dd日" and
        // queried as "yyyyMMdd".
        var dateFormat: SimpleDateFormat = SimpleDateFormat("MM月dd日")
        var dateFormat2: SimpleDateFormat = SimpleDateFormat("yyyyMMdd")
        var calendar1: Calendar = Calendar.getInstance()
        trainNoItem.add(dateFormat.format(calendar1.time))
        trainNoItem2.add(dateFormat2.format(calendar1.time))

        var calendar2: Calendar = Calendar.getInstance()
        calendar2.add(Calendar.DATE, 1)
        trainNoItem.add(dateFormat.format(calendar2.time))
        trainNoItem2.add(dateFormat2.format(calendar2.time))

        var calendar3: Calendar = Calendar.getInstance()
        calendar3.add(Calendar.DATE, 2)
        trainNoItem.add(dateFormat.format(calendar3.time))
        trainNoItem2.add(dateFormat2.format(calendar3.time))

        var calendar4: Calendar = Calendar.getInstance()
        calendar4.add(Calendar.DATE, 3)
        trainNoItem.add(dateFormat.format(calendar4.time))
        trainNoItem2.add(dateFormat2.format(calendar4.time))

        // Built only after both lists are filled, since setPicker takes trainNoItem as it stands
        // at that point.
        showBottomTrainNoDataDialog()

    }

    /**
     * A new TrainNoDialog is created on each call. Confirming a number in it stores trainNo and
     * opens the date picker, whose selection then triggers queryTrainTickInfo.
     */
    private fun showTrainNoDialog() {
        trainNoDialog = TrainNoDialog(_mActivity)
        trainNoDialog?.show()
        trainNoDialog?.setTrainNoCallBackk(object : TrainNoCallBack{
            override fun setTrainNo(trainNumber: String) {
                trainNo = trainNumber
                trainNoCustomOptions?.show()
            }
        })
        trainNoDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {
                // Closes the soft keyboard left open by the number entry whenever the dialog goes
                // away, however it was dismissed.
                Tools.hideInputMethod(_mActivity)
            }
        })
        // Key handling is delegated to TrainNoDialogKeyListener.
        trainNoDialog?.setOnKeyListener(TrainNoDialogKeyListener())
    }

    private fun initOptionPicker() {
        pvOptions = OptionsPickerBuilder(_mActivity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {

                //返回的分别是三个级别的选中位置
                var time =
                    mViewModel.options2Items[options1][option2] + ":" + mViewModel.options3Items[options1][option2][options3]

                // The first column decides the day offset: the three labels compared here add 0, 1
                // and 2 days. For any other label planGetOnTime and the chosen-time text stay
                // unchanged. Example: the first label with hour "09" and minute "30" gives
                // planGetOnTime "yyyy-MM-dd 09:30:00" for today and the label text "MM月dd日
                // 09:30出发".
                if (mViewModel.options1Items[options1] == "今天") {
                    var calendar = Calendar.getInstance()
                    var dateFormat = SimpleDateFormat("MM月dd日")
                    var dateFormat2 = SimpleDateFormat("yyyy-MM-dd")
                    // Appending ":00" gives seconds, so the value matches the yyyy-MM-dd HH:mm:ss
                    // pattern.
                    planGetOnTime = dateFormat2.format(calendar.time) + " " + time + ":00"
                    var ctvIcptsChoseTime: TextView? = requireView()?.findViewById(R.id.ctv_icpts_chose_time)
                    ctvIcptsChoseTime?.setText(dateFormat.format(calendar.time) + " " + time + "出发")


                } else if (mViewModel.options1Items[options1] == "明天") {
                    var  dateFormat = SimpleDateFormat("MM月dd日")
                    var calendar = Calendar.getInstance()
                    calendar.add(Calendar.DATE, 1)
                    var  dateFormat2 = SimpleDateFormat("yyyy-MM-dd")

                    planGetOnTime = dateFormat2.format(calendar.time) + " " + time + ":00"
                    var ctvIcptsChoseTime: TextView? = requireView()?.findViewById(R.id.ctv_icpts_chose_time)
                    ctvIcptsChoseTime?.setText(dateFormat.format(calendar.time) + " " + time + "出发")
                } else if (mViewModel.options1Items[options1] == "后天") {
                    var  dateFormat = SimpleDateFormat("MM月dd日")
                    var calendar = Calendar.getInstance()
                    calendar.add(Calendar.DATE, 2)

                    var  dateFormat2 = SimpleDateFormat("yyyy-MM-dd")

                    planGetOnTime = dateFormat2.format(calendar.time) + " " + time + ":00"

                    var ctvIcptsChoseTime: TextView? = requireView()?.findViewById(R.id.ctv_icpts_chose_time)
                    ctvIcptsChoseTime?.setText(dateFormat.format(calendar.time) + " " + time + "出发")
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_chose_time, InitOptionPickerListener(this))
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                // Runs while the wheels scroll and only rewrites the picker header. planGetOnTime
                // changes only on confirm in onOptionsSelect.
                override fun onOptionsSelectChanged(
                    options1: Int,
                    options2: Int,
                    options3: Int
                ) {
                    //返回的分别是三个级别的选中位置
                    var time =
                        mViewModel.options2Items[options1][options2] + ":" + mViewModel.options3Items[options1][options2][options3]
                    if (mViewModel.options1Items[options1] == "今天") {
                        var  dateFormat = SimpleDateFormat("MM月dd日")
                        var calendar = Calendar.getInstance()
                        tv_af_chose_time_dialog?.text = dateFormat.format(calendar.time) + " " + time + "出发"

                    } else if (mViewModel.options1Items[options1] == "明天") {
                        var  dateFormat = SimpleDateFormat("MM月dd日")
                        var calendar = Calendar.getInstance()
                        calendar.add(Calendar.DATE, 1)
                        tv_af_chose_time_dialog?.text = dateFormat.format(calendar.time) + " " + time + "出发"
                    } else if (mViewModel.options1Items[options1] == "后天") {
                        var  dateFormat = SimpleDateFormat("MM月dd日")
                        var calendar = Calendar.getInstance()
                        calendar.add(Calendar.DATE, 2)
                        tv_af_chose_time_dialog?.text = dateFormat.format(calendar.time) + " " + time + "出发"
                    }
                }
            }).isDialog(false)
            .setOutSideCancelable(true)
            .setDividerColor(resources.getColor(R.color.transparent))
            .setSelectOptions(0, 0, 0)
            .setLineSpacingMultiplier(2.5f)
            .isRestoreItem(true)
            .build()
        // The three lists must nest by index: options2Items[i] holds the hours for day i, and
        // options3Items[i][j] holds the minutes for hour j of day i. Both listeners above index
        // them the same way.
        pvOptions?.setPicker(
            mViewModel.options1Items as List<Any>,
            mViewModel.options2Items as List<List<Any>>,
            mViewModel.options3Items as List<List<List<Any>>>
        )
    }

    /**
     * Single-column date picker over trainNoItem. setOutSideCancelable(false) means a tap outside
     * does not close it.
     */
    private fun showBottomTrainNoDataDialog() {
        trainNoCustomOptions = OptionsPickerBuilder(
            _mActivity,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    // The picker index selects the matching query date. Example: picking the
                    // second label sends tomorrow's yyyyMMdd together with trainNo, and the reply
                    // arrives at the queryTrainTickSuccess and queryTrainTickError observers.
                    var date = trainNoItem2[options1]
                    mViewModel.queryTrainTickInfo(trainNo, date)
                }
            }
        ).setLayoutRes(R.layout.pickerview_custom_chose_time1, BottomTrainNoDataDialogListener(this))
            .isDialog(false)
            .setOutSideCancelable(false)
            .setLineSpacingMultiplier(2.5f)
            .build()
        // The picker keeps a reference to trainNoItem, not a copy of its contents.
        trainNoCustomOptions?.setPicker(trainNoItem as MutableList<Any>)

    }

    override fun initData() {
        var ctvIcptsChoseTime: TextView = requireView().findViewById(R.id.ctv_icpts_chose_time)
        // throttleFirst passes the first tap in each one-second window and drops the others. Every
        // click handler below uses the same guard against double opening.
        ctvIcptsChoseTime.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            // The time data and the picker are rebuilt on each tap, so the columns come from a
            // fresh initTimeData call instead of from when the fragment was created.
            mViewModel.initTimeData()
            initOptionPicker()
            pvOptions?.show()
        })

        var rgIcptsStation: RadioGroup = requireView().findViewById(R.id.rg_icpts_station)
        // Each branch writes deliver to SpUtil as it changes, then posts the panel height on
        // "setStationHeight" so whatever listens can resize the station area.
        rgIcptsStation.setOnCheckedChangeListener { radioGroup, radioButtonId ->
            when (radioButtonId) {
                R.id.rb_rsf_1 -> {
                    deliver = 1
                    SpUtil.saveValue("station_deliver",deliver)
                    // With hasTickct true, deliver 1 shows only the meet panel at 338. Otherwise
                    // it shows the pick-up panel at 280.
                    if (hasTickct) {
                        var height = 338f
                        LiveEventBus.get<Float>("setStationHeight").post(height)
                        var clIcptsPickUp: ConstraintLayout = requireView().findViewById(R.id.cl_icpts_pick_up)
                        clIcptsPickUp.visibility = View.GONE
                        var clIcptsMeet: ConstraintLayout = requireView().findViewById(R.id.cl_icpts_meet)
                        clIcptsMeet.visibility = View.VISIBLE
                        var clIcptsGive: ConstraintLayout = requireView().findViewById(R.id.cl_icpts_give)
                        clIcptsGive.visibility = View.GONE
                        // Returns early so that the pick-up layout below does not overwrite the
                        // meet layout.
                        return@setOnCheckedChangeListener
                    }
                    var height = 280f
                    LiveEventBus.get<Float>("setStationHeight").post(height)
                    var clIcptsPickUp: ConstraintLayout = requireView().findViewById(R.id.cl_icpts_pick_up)
                    clIcptsPickUp.visibility = View.VISIBLE
                    var clIcptsMeet: ConstraintLayout = requireView().findViewById(R.id.cl_icpts_meet)
                    clIcptsMeet.visibility = View.GONE
                    var clIcptsGive: ConstraintLayout = requireView().findViewById(R.id.cl_icpts_give)
                    clIcptsGive.visibility = View.GONE
                }

                // Deliver 2 always shows the give panel at height 338, whatever hasTickct holds.
                R.id.rb_rsf_2 -> {

                    var clIcptsPickUp: ConstraintLayout = requireView().findViewById(R.id.cl_icpts_pick_up)
                    clIcptsPickUp.visibility = View.GONE
                    var clIcptsMeet: ConstraintLayout = requireView().findViewById(R.id.cl_icpts_meet)
                    clIcptsMeet.visibility = View.GONE
                    var clIcptsGive: ConstraintLayout = requireView().findViewById(R.id.cl_icpts_give)
                    clIcptsGive.visibility = View.VISIBLE
                    deliver = 2
                    SpUtil.saveValue("station_deliver",deliver)
                    var height = 338f
                    LiveEventBus.get<Float>("setStationHeight").post(height)
                }
            }
        }



        // Opens the train number dialog with no isLogin check, unlike rl_icpts_from_meet below.
        var cetIcptsNumber: TextView = requireView().findViewById(R.id.cet_icpts_number)
        cetIcptsNumber.clicks().throttleFirst( 1, TimeUnit.SECONDS).subscribe({

            showTrainNoDialog()

        })

        // Any row that is tapped while isLogin is false opens LoginActivity instead of its own
        // target, and so do the three rows after it.
        var rlIcptsFromMeet: RelativeLayout = requireView().findViewById(R.id.rl_icpts_from_meet)
        rlIcptsFromMeet.clicks().throttleFirst( 1, TimeUnit.SECONDS).subscribe({
            if (isLogin) {
                showTrainNoDialog()
            } else {
                //未登录过
                var intent: Intent =  Intent(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        // The meet end-address screen receives planGetOnTimeMeet, while both later rows send
        // planGetOnTime. All three pass mode 2.
        var rlIcptsToMeet: RelativeLayout = requireView().findViewById(R.id.rl_icpts_to_meet)
        rlIcptsToMeet.clicks().throttleFirst( 1, TimeUnit.SECONDS).subscribe({
            if (isLogin) {
                //选择终点  跳转到选择详细地址页面
                var intent: Intent = Intent(_mActivity, SelectArriveActivity::class.java)
                intent.putExtra("type", "end")
                intent.putExtra("planGetOnTime", planGetOnTimeMeet)
                intent.putExtra("mode", 2)
                startActivity(intent)
            } else {
                //未登录过
                var intent: Intent =  Intent(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        var rlIcptsFrom: RelativeLayout = requireView().findViewById(R.id.rl_icpts_from)
        rlIcptsFrom.clicks().throttleFirst( 1, TimeUnit.SECONDS).subscribe({
            if (isLogin) {
                //点击选择出发地
                var intent: Intent = Intent(_mActivity, SelectArriveActivity::class.java)
                intent.putExtra("type", "start")
                intent.putExtra("planGetOnTime", planGetOnTime)
                intent.putExtra("mode", 2)
                startActivity(intent)
            } else {
                //未登录过
                var intent: Intent =  Intent(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        var rlIcptsTo: RelativeLayout = requireView().findViewById(R.id.rl_icpts_to)
        rlIcptsTo.clicks().throttleFirst( 1, TimeUnit.SECONDS).subscribe({
            if (isLogin) {
                //选择终点车站
                var intent: Intent = Intent(_mActivity, SelectArriveStationActivity::class.java)
                intent.putExtra("type", "end")
                intent.putExtra("planGetOnTime", planGetOnTime)
                intent.putExtra("mode", 2)
                startActivity(intent)
            } else {
                //未登录过
                var intent: Intent =  Intent(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        // This button and tv_tsf_cancel below do the same thing: drop the call-again order, stop
        // the countdown and query the cancellation amount with mode 2. Nothing happens when there
        // is no order or it has no orderSeq.
        var tvTsfCancelOrder: TextView = requireView().findViewById(R.id.tv_tsf_cancel_order)
        tvTsfCancelOrder.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            runningOrderBeanAgain = null
            timerCancel()
            if (runningOrderBean != null) {
                runningOrderBean?.orderSeq?.let { mViewModel.selectAmountIfCancel(it, 2) }
            }
        })
        var tvTsfCancel: TextView = requireView().findViewById(R.id.tv_tsf_cancel)
        tvTsfCancel.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            runningOrderBeanAgain = null
            timerCancel()
            if (runningOrderBean != null) {
                runningOrderBean?.orderSeq?.let { mViewModel.selectAmountIfCancel(it, 2) }
            }
        })
        // Instead of a cancel query, this refreshes the running order and re-checks the token,
        // which updates isLogin through its observers.
        var tvTsfCancel2: TextView = requireView().findViewById(R.id.tv_tsf_cancel2)
        tvTsfCancel2.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            runningOrderBeanAgain = null
            timerCancel()
            mViewModel.getRunningOrder()
            mViewModel.checkToken()
        })
        var tvTsfPay: TextView = requireView().findViewById(R.id.tv_tsf_pay)
        tvTsfPay.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            // orderSeq may be null when there is no running order; the extra is then absent or
            // null.
            var intent: Intent = Intent(_mActivity, SpecialPayActivity::class.java)
            intent.putExtra("orderSeq", runningOrderBean?.orderSeq)
            startActivity(intent)
        })
        var ivTsfPhone: ImageView = requireView().findViewById(R.id.iv_tsf_phone)
        // Each click first requests CALL_PHONE through RxPermissions. The number lookup then runs
        // only when it is granted and runningOrderBean is set.
        ivTsfPhone.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .compose(
                RxPermissions(this@TransferStationFragment).ensure(
                    Manifest.permission.CALL_PHONE
                )
            )
            .subscribe({
                // `it` is the permission result emitted by RxPermissions.ensure. Denial or a
                // missing order ends the click silently.
                if (it && runningOrderBean != null) {

                    mViewModel.queryAXBPhone(runningOrderBean?.orderSeq!!,2)
                }
            })

        var llTsfRealTimeAccounting: LinearLayout = requireView().findViewById(R.id.ll_tsf_real_time_accounting)
        llTsfRealTimeAccounting.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            var intent: Intent = Intent(_mActivity, DetailsOfExpensesActivity::class.java)
            intent.putExtra("orderSeq", runningOrderBean?.orderSeq)
            // The order type is passed as a Serializable extra so that the expense screen can tell
            // the car type.
            intent.putExtra("userCarType", runningOrderBean?.type as Serializable?)
            startActivity(intent)
        })

        var tvTsfCallAgain: TextView = requireView().findViewById(R.id.tv_tsf_call_again)
        tvTsfCallAgain.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({

            // Set only by the 90-second dispatch path and cleared in many places, so this button
            // usually does nothing once the order moves on.
            if (runningOrderBeanAgain != null) {
                runningOrderBeanAgain?.orderSeq?.let { it1 -> mViewModel.callAgain(it1) }
            }
        })

        var tvTsfEmergencyAssistance: DrawableCenterTextView = requireView().findViewById(R.id.tv_tsf_emergency_assistance)
        tvTsfEmergencyAssistance.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({

            var intent = Intent()
            intent.setClass(_mActivity, CallThePoliceActivity::class.java)
            // isVisible true plus the order number and plate let the police-call screen show the
            // current trip.
            intent.putExtra("isVisible", true)
            intent.putExtra("orderSeq", runningOrderBean?.orderSeq)
            intent.putExtra("vehicleNo", runningOrderBean?.vehicleNo)
            startActivity(intent)

        })

        var tvTsfItinerarySharing: DrawableCenterTextView = requireView().findViewById(R.id.tv_tsf_itinerary_sharing)
        tvTsfItinerarySharing.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            // Itinerary sharing begins by loading emergency contacts for mode 2. The next steps
            // run in the emergencyContactList observers.
            mViewModel.getEmergencyContactList(2)
        })
    }

    override fun startObserve() {
        super.startObserve()

        // A "start" value puts a locating placeholder in the start-address label until a location
        // event replaces it.
        LiveEventBus.get("map_status_change", String::class.java).observe(this, Observer {
            if (it == "start") {
                //定位开始，显示正在定位

                var tvGtsigGetOnAddress: TextView? = requireView()?.findViewById(R.id.tv_icpts_travel_from_name)
                tvGtsigGetOnAddress?.setText("获取定位中...")
            }
        })
        LiveEventBus.get("map_bd_location", LastAddressBean::class.java).observe(this, Observer {

            var loginFragment = findFragment<LoginFragment>(LoginFragment::class.java)
            // Latitude and longitude are stored as strings under getOnLat and getOnLon, and the
            // title under getOnAddress, so other screens read the same start point.
            SpUtil.saveValue("getOnLat", "${it.lat}")
            SpUtil.saveValue("getOnLon", "${it.lon}")


            SpUtil.saveValue("getOnAddress", it.addressTitle)
            var tvGtsigGetOnAddress: TextView? = requireView()?.findViewById(R.id.tv_icpts_travel_from_name)
            tvGtsigGetOnAddress?.setText(it.addressTitle)

        })

        // A start address picked in another screen takes the same storage and display path as a
        // located address.
        LiveEventBus.get("startAddress", LastAddressBean::class.java).observe( this, Observer {
            SpUtil.saveValue("getOnLat", "${it.lat}")
            SpUtil.saveValue("getOnLon", "${it.lon}")
            SpUtil.saveValue("getOnAddress", it.addressTitle)
            var tvGtsigGetOnAddress: TextView? = requireView()?.findViewById(R.id.tv_icpts_travel_from_name)
            tvGtsigGetOnAddress?.setText(it.addressTitle)
        })

        // A true value clears the chosen time so that the next booking starts from the default
        // label.
        LiveEventBus.get("refreshDefaultData", Boolean::class.java).observe(
            this,
            Observer {
                if (it) {
                    planGetOnTime = ""
                    var ctvIcptsChoseTime: TextView? = requireView()?.findViewById(R.id.ctv_icpts_chose_time)
                    ctvIcptsChoseTime?.setText("预约时间")

                }

            })

        // After payment the call-again button has nothing to re-submit.
        LiveEventBus.get("order_pay_success", String::class.java).observe(this, Observer {
            runningOrderBeanAgain = null
        })

        // Each view-model result gets its own observer class, which receives both the view model
        // and this fragment so that it can call back into setSpecialUseOrder, setChosePlace and
        // the other internal members.
        mViewModel.emergencyContactOrderShareSuccess.observe(this, EmergencyContactOrderShareSuccessObserver(mViewModel, this@TransferStationFragment))
        mViewModel.emergencyContactOrderShareError.observe(this, EmergencyContactOrderShareErrorObserver(mViewModel, this@TransferStationFragment))

        mViewModel.notifyResultSuccess.observe(this, NotifyResultSuccessObserver(mViewModel, this@TransferStationFragment))

        mViewModel.notifyResultError.observe(this, NotifyResultErrorObserver(mViewModel, this@TransferStationFragment))

        mViewModel.emergencyContactListSuccess.observe(this, EmergencyContactListSuccessObserver(mViewModel, this@TransferStationFragment))

        mViewModel.emergencyContactListError.observe(this, EmergencyContactListErrorObserver(mViewModel, this@TransferStationFragment))

        mViewModel.queryTrainTickSuccess.observe(this, QueryTrainTickSuccessObserver(mViewModel,this@TransferStationFragment))

        mViewModel.queryTrainTickError.observe(this, QueryTrainTickErrorObserver(mViewModel,this@TransferStationFragment))

        // The "2" suffix marks the cancel, phone and price streams of this screen; the requests
        // above pass 2 as their mode.
        mViewModel.selectAmountIfCancelSuccess2.observe(this, SelectAmountIfCancelSuccessObserver(mViewModel, this@TransferStationFragment))
        mViewModel.selectAmountIfCancelError2.observe(this, SelectAmountIfCancelErrorObserver(mViewModel, this@TransferStationFragment))

        mViewModel.cancelOrderSuccess2.observe(this, CancelOrderSuccessObserver(mViewModel, this@TransferStationFragment))
        mViewModel.cancelOrderError2.observe(this, CancelOrderErrorObserver(mViewModel, this@TransferStationFragment))

        // This observer gets only the fragment, with no view model.
        mViewModel.mRunningOrderSuccess.observe(this, RunningOrderSuccessObserver(this@TransferStationFragment))


        mViewModel.mRunningOrderError.observe(this, Observer {
            if (it != null) {
                // Error code 110004 resets the screen to the start-address panel alone and stops
                // the view model's mode-2 work. Any other error leaves the screen as it is.
                if (it.errorCode == 110004) {
                    //没有运行中订单
                    hasTransferStation = false

                    runningOrderBean = null
                    setChosePlace(0, 8, 8, 8, 8, 8, 8, 8, 8)
                    mViewModel.stopDisposable(2)
                }
            }
        })

        mViewModel.checkTokenSuccess.observe(this, Observer {
            isLogin = true
        })

        mViewModel.checkTokenError.observe(this, Observer {
            isLogin = false
        })

        mViewModel.mQueryAXBPhoneSuccess2.observe(this, QueryAXBPhoneSuccessObserver(mViewModel, this@TransferStationFragment))
        mViewModel.mQueryAXBPhoneError2.observe(this, QueryAXBPhoneErrorObserver(mViewModel, this@TransferStationFragment))

        mViewModel.mQueryPriceResultSuccess2.observe(this, QueryPriceResultSuccessObserver(mViewModel, this@TransferStationFragment))

        mViewModel.mQueryPriceResultError2.observe(this, QueryPriceResultErrorObserver(mViewModel, this@TransferStationFragment))

        // Updates the driver distance line only before status 4, so the arrival text set for
        // status 4 is never overwritten.
        mViewModel.mDriverPathPlanSuccess.observe(this, Observer {
            if (it != null && runningOrderBean!= null) {
                if (runningOrderBean?.orderStatus!! < 4) {
                    // Both distance and duration must be positive. Otherwise the line is emptied
                    // instead of showing zero values.
                    if (it?.driverPathPlanBean!= null && it?.driverPathPlanBean!!.distance > 0 && it?.driverPathPlanBean!!.duration > 0) {

                        var sb = StringBuilder()
                            .append("<font color='#73828D'>司机距离你</font><font color='#000000'>")
                            .append(AMapUtil.getFriendlyLength(it?.driverPathPlanBean!!.distance))
                            .append("</font>")
                            .append("<font color='#73828D'>约</font><font color='#000000'>")
                            .append(AMapUtil.getFriendlyTime(it.driverPathPlanBean!!.duration))
                            .append("</font><font color='#73828D'>到达</font>")
                        var tvTsfMileageTime: TextView? = requireView()?.findViewById(R.id.tv_tsf_mileage_time)
                        tvTsfMileageTime?.text = Html.fromHtml(sb.toString())
                        // Returns right after the update; the else branch below is the only other
                        // path.
                        return@Observer
                    }
                    else {
                        var tvTsfMileageTime: TextView? = requireView()?.findViewById(R.id.tv_tsf_mileage_time)
                        tvTsfMileageTime?.text  =  ""
                    }
                }

            }


        })
    }


    /**
     * Sets panels and text from orderStatus. Deliver-2 orders also run the dispatch countdown and
     * clear the timer and runningOrderBeanAgain from status 2 on. All other orders use the same
     * panel mapping without touching the timer. setBodyText fills from the field runningOrderBean,
     * not from this parameter.
     */
    internal fun setSpecialUseOrder(
        systemTime: String?,
        runningOrderBean: RunningOrderBean?
    ) {
        if (runningOrderBean != null && runningOrderBean!!.deliver == 2) {
            // Status 0 shows the start panel and posts 0 on "isShowOrHideTopTip". For deliver 2
            // the status 2–4 panel is visible as well.
            if (runningOrderBean!!.orderStatus == 0) {
                setChosePlace(0, 8, 8, 8, 0, 8, 8, 8, 8)
                LiveEventBus.get<Int>("isShowOrHideTopTip").post(0)

            } else if (runningOrderBean!!.orderStatus == 1) {
                // A booked ride (serviceType 12) shows the status 1 panel; a ride for now shows the
                // waiting-for-dispatch countdown.
                if (runningOrderBean.serviceType == 12) {

                    // The arguments follow setChosePlace's order: here the status 1 panel and the
                    // body are visible and the rest are gone.
                    setChosePlace(8, 0, 8, 8, 8, 8, 8, 0, 8)
                    requireView().findViewById<TextView>(R.id.tv_tsf_car_license)?.text = runningOrderBean?.vehicleNo
                    requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean?.vehicleModelName + " | " +runningOrderBean?.vehicleColor
                    setBodyText(0)
                } else {
                    var sdf =  SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    sdf.format(Date())
                    // Both strings must match yyyy-MM-dd HH:mm:ss, or SimpleDateFormat.parse
                    // throws ParseException.
                    var systemTimeDate: Date = sdf.parse(runningOrderBean.createTime)
                    var otherTimeDate: Date= sdf.parse(systemTime)
                    var time: Long = 0
                    // The value that getTotalDay returns from systemTime and createTime is treated
                    // as the seconds already used of a 90-unit window.
                    time = DateUtils.getTotalDay(otherTimeDate, systemTimeDate)
                    // Example: time 30 gives 90 - 30 = 60 > 0, so the match panel shows and a
                    // 60000 ms countdown ticks every 1000 ms. With time 90 or more no timer starts
                    // and the running order is fetched again.
                    if (90 - time > 0) {
                        //等待调派
                        setChosePlace(8, 8, 0, 8, 8, 8, 8, 8, 8)

                        timerCancel()
                        // timerCancel runs first, so a repeated status 1 update replaces the
                        // countdown instead of stacking a second one.
                        timer = SpecialUseOrderTimer(
                            this@TransferStationFragment,
                            time,
                            (90 - time)* 1000,
                            1000
                        )
                        timer?.start()
                    } else {
                        runningOrderBeanAgain = null
                        mViewModel.getRunningOrder()
                    }
                }

            } else if (runningOrderBean!!.orderStatus == 2) {
                //已接单
                setChosePlace(8, 8, 8, 8, 0, 8, 8, 0, 0)
                // Statuses 2, 3 and 4 share one panel, and only the status label (plus the arrival
                // line at status 4) sets them apart.
                requireView().findViewById<TextView>(R.id.tv_tsf_status234)?.text = "已接单"
                requireView().findViewById<TextView>(R.id.tv_tsf_car_license)?.text = runningOrderBean?.vehicleNo
                requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean?.vehicleModelName + " | " +runningOrderBean?.vehicleColor
                setBodyText(0)
                timerCancel()
                runningOrderBeanAgain = null
            } else if (runningOrderBean!!.orderStatus == 3) {
                //司机出车
                setChosePlace(8, 8, 8, 8, 0, 8, 8, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_tsf_status234)?.text = "司机出车"
                requireView().findViewById<TextView>(R.id.tv_tsf_car_license)?.text = runningOrderBean?.vehicleNo
                requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean?.vehicleModelName + " | " +runningOrderBean?.vehicleColor
                setBodyText(0)
                timerCancel()
                runningOrderBeanAgain = null
            } else if (runningOrderBean!!.orderStatus == 4) {
                //已到达
                // 显示上车提示
                setChosePlace(8, 8, 8, 8, 0, 8, 8, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_tsf_status234)?.text = "已到达"
                requireView().findViewById<TextView>(R.id.tv_tsf_mileage_time)?.text = "司机已到达，请在上车点上车"
                requireView().findViewById<TextView>(R.id.tv_tsf_car_license)?.text = runningOrderBean?.vehicleNo
                requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean?.vehicleModelName + " | " +runningOrderBean?.vehicleColor
                setBodyText(0)
                timerCancel()
                runningOrderBeanAgain = null
            } else if (runningOrderBean!!.orderStatus == 5 || runningOrderBean!!.orderStatus == 6) {
                // Statuses 5 and 6 show the fare panel with the body and hide the cancel texts
                // through setBodyText(8). The price is then queried in mode 2.
                setChosePlace(8, 8, 8, 8, 8, 0, 8, 0, 0)
                setBodyText(8)
                mViewModel.queryPriceResult(runningOrderBean.orderSeq, 2)

                timerCancel()
                runningOrderBeanAgain = null
            } else if (runningOrderBean!!.orderStatus == 7) {
                // An unpaid status 7 order goes back to the start and status 2–4 panels. A paid
                // one shows the status 7 panel with the body.
                if (runningOrderBean!!.alreadyPaid == 0) {
                    setChosePlace(0, 8, 8, 8, 0, 8, 8, 8, 8)
                    setBodyText(8)
                } else {
                    setChosePlace(8, 8, 8, 8, 8, 8, 0, 0, 0)
                    setBodyText(8)
                }
                // Hidden after setBodyText, which also hides this group, so the group stays gone
                // for every status 7 path.
                var gTsfGroup: Group = requireView().findViewById(R.id.g_tsf_group)
                gTsfGroup.visibility = View.GONE
                timerCancel()
                runningOrderBeanAgain = null
            }
        } else {
            // Non-deliver-2 path: the same status-to-panel mapping but with no countdown, so a
            // status 1 order always shows the status 1 panel.
            if (runningOrderBean?.orderStatus!! == 0) {
                setChosePlace(0, 8, 8, 8, 8, 8, 8, 8, 8)
                LiveEventBus.get<Int>("isShowOrHideTopTip").post(0)
            } else if (runningOrderBean != null && runningOrderBean!!.orderStatus == 1) {
                setChosePlace(8, 0, 8, 8, 8, 8, 8, 0, 8)
                setBodyText(0)
            } else if (runningOrderBean != null && runningOrderBean!!.orderStatus == 2) {
                //已接单
                setChosePlace(8, 8, 8, 8, 0, 8, 8, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_tsf_status234)?.text = "已接单"
                requireView().findViewById<TextView>(R.id.tv_tsf_car_license)?.text = runningOrderBean?.vehicleNo
                requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean?.vehicleModelName + " | " +runningOrderBean?.vehicleColor
                setBodyText(0)
            } else if (runningOrderBean != null && runningOrderBean!!.orderStatus == 3) {
                //司机出车
                setChosePlace(8, 8, 8, 8, 0, 8, 8, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_tsf_status234)?.text = "司机出车"
                requireView().findViewById<TextView>(R.id.tv_tsf_car_license)?.text = runningOrderBean?.vehicleNo
                requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean?.vehicleModelName + " | " +runningOrderBean?.vehicleColor
                setBodyText(0)
            } else if (runningOrderBean != null && runningOrderBean!!.orderStatus == 4) {
                //已到达
                // 显示上车提示
                setChosePlace(8, 8, 8, 8, 0, 8, 8, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_tsf_status234)?.text = "已到达"
                requireView().findViewById<TextView>(R.id.tv_tsf_mileage_time)?.text = "司机已到达，请在上车点上车"
                requireView().findViewById<TextView>(R.id.tv_tsf_car_license)?.text = runningOrderBean?.vehicleNo
                requireView().findViewById<TextView>(R.id.tv_uf_car_type)?.text = runningOrderBean?.vehicleModelName + " | " +runningOrderBean?.vehicleColor
                setBodyText(0)
            } else if (runningOrderBean != null && runningOrderBean!!.orderStatus == 5 || runningOrderBean != null && runningOrderBean!!.orderStatus == 6) {
                setChosePlace(8, 8, 8, 8, 8, 0, 8, 0, 0)
                setBodyText(8)
                mViewModel.queryPriceResult(runningOrderBean!!.orderSeq, 2)

            } else if (runningOrderBean != null && runningOrderBean!!.orderStatus == 7) {
                if (runningOrderBean!!.alreadyPaid == 0) {
                    setChosePlace(0, 8, 8, 8, 0, 8, 8, 8, 8)
                    setBodyText(8)
                } else {
                    setChosePlace(8, 8, 8, 8, 8, 8, 0, 0, 0)
                    setBodyText(8)
                }
                var gTsfGroup: Group = requireView().findViewById(R.id.g_tsf_group)
                gTsfGroup.visibility = View.GONE

            }
        }
    }

    /**
     * Clears the reference as well as stopping it, so calling this twice does nothing the second
     * time.
     */
    private fun timerCancel() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }



    @SuppressLint("SetTextI18n")
    private fun setBodyText(cancelTextVisible: Int) {
        // With no current order, no field is touched, and the views keep whatever they showed
        // before.
        if (runningOrderBean != null) {


            var ctvTsfWaitTime: TextView = requireView().findViewById(R.id.ctv_tsf_wait_time)
            // autoCancelTime goes through getPlanTime, and the text reads as the deadline before
            // which the order cancels if no driver accepts.
            ctvTsfWaitTime?.text =
                runningOrderBean?.autoCancelTime?.let {
                    getPlanTime(
                        it
                    )
                } + "前 若无司机接单将自动取消"


            var ctvTsfTravelFromName: TextView? =
                requireView()?.findViewById(R.id.ctv_tsf_travel_from_name)
            ctvTsfTravelFromName?.setText(runningOrderBean?.getOnAddress)

            var tvTsfTravelToName: TextView? =
                requireView()?.findViewById(R.id.tv_tsf_travel_to_name)
            tvTsfTravelToName?.setText(runningOrderBean?.getOffAddress)

            var tvTsfPassengers: TextView? =
                requireView()?.findViewById(R.id.tv_tsf_passengers2)
            tvTsfPassengers?.setText(runningOrderBean?.passengerName + " " +runningOrderBean?.passengerPhone )

            var tvTsfName: TextView? = requireView()?.findViewById(R.id.tv_tsf_name)
            tvTsfName?.text = runningOrderBean?.driverName + ""

            // Masking needs more than 7 characters. Example: "12345678901" becomes "123" + "****"
            // + "8901" = "123****8901". Shorter or missing numbers leave the label unchanged.
            if (runningOrderBean?.driverPhone != null && runningOrderBean?.driverPhone != "" && runningOrderBean?.driverPhone!!.length > 7) {

                // 隐藏手机号中间四位
                var phone1 = runningOrderBean?.driverPhone?.substring(0, 3)
                var phone2 =
                    runningOrderBean?.driverPhone?.substring(
                        7,
                        runningOrderBean?.driverPhone!!.length
                    )

                var phone = "$phone1****$phone2"

                var tvTsfPhone: TextView? = requireView()?.findViewById(R.id.tv_tsf_phone)
                tvTsfPhone?.setText(phone)
            }

            var tvTsfOrders: TextView? = requireView()?.findViewById(R.id.tv_tsf_orders)
            // Appends the order-count unit directly after the driver's order number.
            tvTsfOrders?.setText("${runningOrderBean?.driverOrderNum}" +"单")
            var tvTsfRatingbar: TextView? = requireView()?.findViewById(R.id.tv_tsf_ratingbar)
            // The star rating is formatted with the pattern "0.0", so a value of 4 shows as "4.0".
            tvTsfRatingbar?.setText(
                Tools.getDecimalF(runningOrderBean?.driverStar!!, "0.0")
            )
            // Each part carries its own trailing separator, so joining them needs no extra logic.
            var mark1: String =
                if (runningOrderBean?.largeLuggage != null && runningOrderBean != null && runningOrderBean!!.largeLuggage == 1) {
                    "大件行李，"
                } else {
                    ""
                }


            var mark2: String =
                if (runningOrderBean?.numOfPeople != null && runningOrderBean?.numOfPeople!! > 0) {
                    "${runningOrderBean?.numOfPeople}人,"
                } else {
                    ""
                }


            var mark3: String =
                if (runningOrderBean?.numOfChild != null && runningOrderBean?.numOfChild!! > 0) {
                    "${runningOrderBean?.numOfChild}婴童，"
                } else {
                    ""
                }

            // 去掉末尾的分隔符
            var mark = mark1 + mark2 + mark3
            // One trailing separator is cut from the joined text. Example: luggage flag 1, 2
            // people and 0 children give "大件行李，2人," and the label shows "大件行李，2人".
            if (mark != "") {
                var tvCustomizedOrderOther2: TextView? = requireView()?.findViewById(R.id.tv_tsf_other2)
                tvCustomizedOrderOther2?.setText(mark.substring(0, mark.length - 1))
            } else {
                var tvCustomizedOrderOther2: TextView? = requireView()?.findViewById(R.id.tv_tsf_other2)
                tvCustomizedOrderOther2?.setText("")
            }

            var tvTsfPayableAmount: TextView? = requireView()?.findViewById(R.id.tv_tsf_payableAmount)
            // Tools.getDecimal formats the payable amount for the label.
            tvTsfPayableAmount?.setText(Tools.getDecimal(runningOrderBean?.payableAmount))

            var tvTsfCancelDesc: TextView = requireView().findViewById(R.id.tv_tsf_cancel_desc)
            // 0 shows and 8 hides the cancel description and the cancel button together, following
            // the caller's choice.
            tvTsfCancelDesc.visibility = cancelTextVisible
            var tvTsfCancel: TextView = requireView().findViewById(R.id.tv_tsf_cancel)
            tvTsfCancel.visibility = cancelTextVisible
            var gTsfGroup: Group = requireView().findViewById(R.id.g_tsf_group)
            gTsfGroup.visibility = View.GONE
        }


    }

    /**
     * Shows only the no-match panel and hides every other one, including the body.
     */
    internal fun showNoMatchDrive() {
        setChosePlace(8, 8, 8, 0, 8, 8, 8, 8, 8)
    }

    /**
     * Each argument is a visibility value for one panel, in the order shown: View.VISIBLE is 0 and
     * View.GONE is 8. Every panel is set on each call, so one call fully defines the screen's
     * layout.
     */
    internal fun setChosePlace(
        from: Int,
        status1: Int,
        match: Int,
        noMatch: Int,
        status234: Int,
        status56: Int,
        status7: Int,
        body: Int,
        bodyUser: Int
    ) {
        // Each lookup uses a safe call, so a panel missing from the current layout is skipped
        // rather than failing.
        var clTsfPlace: View? = requireView()?.findViewById(R.id.cl_tsf_place)
        clTsfPlace?.visibility = from

        var clTsfStatus1: ConstraintLayout? = requireView()?.findViewById(R.id.cl_tsf_status1)
        clTsfStatus1?.visibility = status1

        var clTsfMatchDriver: ConstraintLayout? = requireView()?.findViewById(R.id.cl_tsf_match_driver)
        clTsfMatchDriver?.visibility = match

        var clTsfNoMatchDriver: ConstraintLayout? = requireView()?.findViewById(R.id.cl_tsf_no_match_driver)
        clTsfNoMatchDriver?.visibility = noMatch

        var clTsfStatus234: ConstraintLayout? = requireView()?.findViewById(R.id.cl_tsf_status234)
        clTsfStatus234?.visibility = status234

        var clTsfStatus56: ConstraintLayout? = requireView()?.findViewById(R.id.cl_tsf_status56)
        clTsfStatus56?.visibility = status56

        var clTsfStatus7: ConstraintLayout? = requireView()?.findViewById(R.id.cl_tsf_status7)
        clTsfStatus7?.visibility = status7

        var clTsfBody: ConstraintLayout? = requireView()?.findViewById(R.id.cl_tsf_body)
        clTsfBody?.visibility = body

        // The user body is a ShadowLayout, not a ConstraintLayout, so it is typed separately.
        var slTsfBodyUser: ShadowLayout? = requireView()?.findViewById(R.id.sl_tsf_body_user)
        slTsfBodyUser?.visibility = bodyUser

    }

    /**
     * Calls stopDisposable(2), as the no-running-order path does, stops the matching countdown and
     * drops runningOrderBeanAgain once the views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel.stopDisposable(2)
        timerCancel()
        runningOrderBeanAgain = null
    }

    /**
     * Inflated layout that holds every view id looked up in this fragment.
     */
    override fun layoutId() = R.layout.fragment_transfer_station
}
