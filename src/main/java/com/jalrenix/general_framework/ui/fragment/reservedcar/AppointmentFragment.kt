/*
 * Drives the reserved-ride screen: choosing a departure time and addresses before booking, then
 * showing the current reserved order's progress, driver, cost and actions. The view model fills
 * the picker's three option lists and posts network results to LiveData, which the nested Observer
 * classes handle and then set back to null. LiveEventBus events carry location and reset signals
 * from other screens. MRunningOrderSuccessObserver selects the order and passes it to
 * setSpecialUseOrder, which picks one panel per order status with setChosePlace and fills the
 * order details through setBodyText. Picker selections fill planGetOnTime, which the address
 * screens receive as an Intent extra.
 */
package com.jalrenix.general_framework.ui.fragment.reservedcar

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jalrenix.general_framework.bean.EmergencyContactNotifyBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.PhoneBean
import com.jalrenix.general_framework.bean.PriceResultBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.interfaces.EmergencyContactCallBack
import com.jalrenix.general_framework.ui.activity.LoginActivity
import com.jalrenix.general_framework.ui.activity.SelectArriveActivity
import com.jalrenix.general_framework.ui.activity.SpecialPayActivity
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.ui.dialog.EmergencyContactDialog
import com.jalrenix.general_framework.ui.fragment.securitycenter.CallThePoliceActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.DetailsOfExpensesActivity
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getPlanTime
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.network.ResponseThrowable
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xzy.ui.xtoast.XToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_appointment.*

class AppointmentFragment : BaseFragment<MainViewModel, ViewDataBinding>() {
    // The reserved order being shown. MRunningOrderSuccessObserver sets it and the error observer
    // clears it. While it is null, the cancel button does nothing, and the pay and expense screens
    // get a null orderSeq extra.
    var runningOrderBean: RunningOrderBean? = null//预约订单
    // True only while the latest running-order response held an order that matched the reservation
    // filter in MRunningOrderSuccessObserver.
    private var hasSpecialAppointment = false//查看是否有预约用车
    // initOptionPicker rebuilds this each time the time chooser is opened. It stays null if any
    // option list is empty, so the show() calls become no-ops.
    private var pvOptions: OptionsPickerView<Any>? = null//时间选择器
    // Assigned by OptionPickerCustomListener when the picker's custom layout is inflated. The
    // select-change listener rewrites it as the wheels move.
    var tv_af_chose_time_dialog: TextView? = null//时间选择dialog的时间文字
    // Holds "yyyy-MM-dd HH:mm:00" once a time is confirmed, for example "2024-05-02 09:30:00" is
    // the shape. An empty string means no time is chosen yet, and the destination click then
    // reopens the picker instead of moving on.
    var planGetOnTime = ""//预约时间
    // Starts true and is flipped only by the checkTokenSuccess and checkTokenError observers. It
    // decides whether address clicks open SelectArriveActivity or LoginActivity.
    private var isLogin = true

    var timer: CountDownTimer? = null
    var timer2: CountDownTimer? = null
    var cancelOrderDialog: CancelOrderDialog? = null

    override fun layoutId() = R.layout.fragment_appointment
    override fun initImmersionBar() {
        super.initImmersionBar()
        // Sets a dark status-bar font on a coloured status bar and white navigation bar, and fits
        // the layout to the system windows.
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
        // Shows the content whenever the fragment becomes visible, pairing with
        // onSupportInvisible, which hides it.
        ll_af_content.visibility = View.VISIBLE
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        ll_af_content.visibility = View.GONE
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Loads the time lists first, because initOptionPicker only builds the picker when all
        // three lists are non-empty.
        mViewModel.initTimeData()
        initOptionPicker()
    }

    private fun initOptionPicker() {
        //pvOptions数据
        if (mViewModel.options1Items.size > 0 && mViewModel.options2Items.size > 0 && mViewModel.options3Items.size > 0) {
            // Column one is a day label, column two hours for that day, and column three minutes
            // for that day and hour. The listener receives the three chosen indexes and turns them
            // into planGetOnTime plus a display label.
            pvOptions = OptionsPickerBuilder(_mActivity, object : OnOptionsSelectListener {
                //返回的分别是三个级别的选中位置
                override fun onOptionsSelect(i: Int, i1: Int, i2: Int, view: View?) {
                    // The cast to String throws if a list element is not a String. For hour "09"
                    // and minute "30", tx is "09:30".
                    val tx = mViewModel.options2Items[i][i1] as String + ":" + mViewModel.options3Items[i][i1][i2] as String
                    // Day labels are matched by text to offsets of 0, 1 and 2 days from now. Any
                    // other label leaves planGetOnTime and the label unchanged.
                    if (mViewModel.options1Items[i] as String == "今天") {
                        val c = Calendar.getInstance()
                        val sdf = SimpleDateFormat("MM月dd日")
                        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
                        // Tracing "明天" with "09" and "30": planGetOnTime becomes tomorrow's
                        // "yyyy-MM-dd" plus " 09:30:00". The button shows tomorrow's "MM月dd日
                        // 09:30出发".
                        planGetOnTime = sdf1.format(c.time) + " " + tx + ":00"
                        ctv_af_chose_time?.text = sdf.format(c.time) + " " + tx + "出发"
                    } else if (mViewModel.options1Items[i] as String == "明天") {
                        val sdf = SimpleDateFormat("MM月dd日")
                        val c = Calendar.getInstance()
                        // Moves the calendar forward one day, and across month and year ends when
                        // needed, before formatting.
                        c.add(Calendar.DATE, 1)
                        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
                        planGetOnTime = sdf1.format(c.time) + " " + tx + ":00"
                        ctv_af_chose_time?.text = sdf.format(c.time) + " " + tx + "出发"
                    } else if (mViewModel.options1Items[i] as String == "后天") {
                        val sdf = SimpleDateFormat("MM月dd日")
                        val c = Calendar.getInstance()
                        c.add(Calendar.DATE, 2)
                        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
                        planGetOnTime = sdf1.format(c.time) + " " + tx + ":00"
                        ctv_af_chose_time?.text = sdf.format(c.time) + " " + tx + "出发"
                    }
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_chose_time, OptionPickerCustomListener(this))
                    .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {//动态改变时间
                        override fun onOptionsSelectChanged(i: Int, i1: Int, i2: Int) {
                            // Runs as the wheels scroll, before confirmation. It only updates the
                            // preview text in the dialog and leaves planGetOnTime untouched.
                            val tx = mViewModel.options2Items[i][i1] as String + ":" + mViewModel.options3Items[i][i1][i2] as String
                            if (mViewModel.options1Items[i] as String == "今天") {
                                val sdf = SimpleDateFormat("MM月dd日")
                                val c = Calendar.getInstance()
                                tv_af_chose_time_dialog?.text = sdf.format(c.time) + " " + tx + "出发"
                            } else if (mViewModel.options1Items[i] as String == "明天") {
                                val sdf = SimpleDateFormat("MM月dd日")
                                val c = Calendar.getInstance()
                                c.add(Calendar.DATE, 1)
                                tv_af_chose_time_dialog?.text = sdf.format(c.time) + " " + tx + "出发"
                            } else if (mViewModel.options1Items[i] as String == "后天") {
                                val sdf = SimpleDateFormat("MM月dd日")
                                val c = Calendar.getInstance()
                                c.add(Calendar.DATE, 2)
                                tv_af_chose_time_dialog?.text = sdf.format(c.time) + " " + tx + "出发"
                            }
                        }
                    })
                    .isDialog(false)
                    .setOutSideCancelable(true)
                    .setDividerColor(resources.getColor(R.color.transparent))
                    .setSelectOptions(0, 0, 0)
                    .setLineSpacingMultiplier(2.5f)
                    .isRestoreItem(true)
                    .build<Any>()
            // The three lists are passed as linked data, so the second and third columns follow
            // the selection in the first.
            pvOptions?.setPicker(mViewModel.options1Items, mViewModel.options2Items, mViewModel.options3Items)
        } else {
            // When any list is empty, no picker is built and the three list sizes are shown in a
            // toast, joined by "--".
            XToast.showCustomToast(_mActivity,
                    "${mViewModel.options1Items.size}--${mViewModel.options2Items.size}--${mViewModel.options3Items.size}"
            )
        }
    }

    private fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

    override fun initData() {

        //预约时间
        ctv_af_chose_time.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    //重新初始化数据

                    mViewModel.initTimeData()
                    // Refreshes the time lists and rebuilds the picker on every tap, so times
                    // offered for "today" follow the current clock.
                    initOptionPicker()
                    pvOptions?.show()
                }

        //出发地
        rl_icpa_from.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Both address buttons are gated on isLogin. A failed token check sends the
                    // user to login instead.
                    if (isLogin) {
                        val i = Intent(_mActivity, SelectArriveActivity::class.java)
                        i.putExtra("type", "start")//出发地
                        i.putExtra("planGetOnTime", planGetOnTime)
                        // The departure screen opens even when planGetOnTime is still empty. Only
                        // the destination button insists on a chosen time.
                        i.putExtra("mode", 1)//1是预约
                        startActivity(i)
                    } else {
                        val intent = Intent(_mActivity, LoginActivity::class.java)
                        startActivity(intent)
                    }
                }

        //目的地
        rl_icpa_to.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (isLogin) {
                        // A time must be chosen before the destination screen opens. Otherwise the
                        // picker is shown, and confirming it fills planGetOnTime for the next tap.
                        if (planGetOnTime != "") {
                            val i = Intent(_mActivity, SelectArriveActivity::class.java)
                            i.putExtra("type", "end")//目的地
                            i.putExtra("planGetOnTime", planGetOnTime)
                            i.putExtra("mode", 1)//1是预约
                            startActivity(i)
                        } else {
                            //重新初始化数据
                            mViewModel.initTimeData()
                            initOptionPicker()
                            pvOptions?.show()
                        }
                    } else {
                        val intent = Intent(_mActivity, LoginActivity::class.java)
                        startActivity(intent)
                    }
                }

        //取消
        tv_af_cancel.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Does nothing without a current order or orderSeq. The cancellation fee
                    // result comes back through selectAmountIfCancelSuccess1 or
                    // selectAmountIfCancelError1.
                    runningOrderBean?.let {
                        it.orderSeq?.let { ords ->
                            mViewModel.selectAmountIfCancel(ords, 1)
                        }
                    }
                }

        //支付
        tv_af_pay.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // The orderSeq extra may be null when no order is loaded.
                    val intent = Intent(_mActivity, SpecialPayActivity::class.java)
                    intent.putExtra("orderSeq", runningOrderBean?.orderSeq)
                    startActivity(intent)
                }

        //电话
        iv_af_phone.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
                .subscribe {
                    // RxPermissions emits true only when CALL_PHONE is granted. The number then
                    // comes back asynchronously and MQueryAXBPhoneSuccess1Observer dials it.
                    if (it && runningOrderBean != null) {
                        mViewModel.queryAXBPhone(runningOrderBean?.orderSeq!!, 1)
                    }
                }

        //点击费用明细
        ll_af_real_time_accounting.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Passes the order's type as userCarType so the expenses screen knows which
                    // kind of order it shows.
                    val intent = Intent(_mActivity, DetailsOfExpensesActivity::class.java)
                    intent.putExtra("orderSeq", runningOrderBean?.orderSeq)
                    intent.putExtra("userCarType", runningOrderBean?.type)
                    startActivity(intent)
                }
        //紧急救助
        tv_af_emergency_assistance.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Opens the emergency screen with the current order's number and plate. Both
                    // extras are null when no order is loaded.
                    val intent = Intent()
                    intent.setClass(_mActivity, CallThePoliceActivity::class.java)
                    intent.putExtra("isVisible", true)
                    intent.putExtra("orderSeq", runningOrderBean?.orderSeq)
                    intent.putExtra("vehicleNo", runningOrderBean?.vehicleNo)
                    startActivity(intent)
                }
        //行程分享
        tv_af_itinerary_sharing.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    //获取紧急联系人
                    mViewModel.getEmergencyContactList(0)
                }

    }

    override fun startObserve() {
        super.startObserve()

        LiveEventBus
                .get("map_status_change", String::class.java)
                .observe(this, Observer { status ->
                    if (status == "start") {
                        // Placeholder shown while a location fix is in progress. map_bd_location
                        // or startAddress replaces it later.
                        tv_icpa_travel_from_name?.text = "获取定位中..."
                    }
                })

        //定位监听
        LiveEventBus
                .get("map_bd_location", LastAddressBean::class.java)
                .observe(this, Observer { lastAddressBean ->
                    SpUtil.saveValue("getOnLat", lastAddressBean.lat.toString())
                    // Live location and a manually picked start address both write the same
                    // getOnLat, getOnLon and getOnAddress keys. Whichever event arrives last wins.
                    SpUtil.saveValue("getOnLon", lastAddressBean.lon.toString())
                    SpUtil.saveValue("getOnAddress", lastAddressBean.addressTitle)
                    tv_icpa_travel_from_name?.text = lastAddressBean.addressTitle
                })

        //更新出发地
        LiveEventBus
                .get("startAddress", LastAddressBean::class.java)
                .observe(this, Observer { lastAddressBean ->
                    SpUtil.saveValue("getOnLat", lastAddressBean.lat.toString())
                    SpUtil.saveValue("getOnLon", lastAddressBean.lon.toString())
                    SpUtil.saveValue("getOnAddress", lastAddressBean.addressTitle)
                    tv_icpa_travel_from_name?.text = lastAddressBean.addressTitle
                })

        //重置预约时间
        LiveEventBus
                .get("refreshDefaultData", Boolean::class.java)
                .observe(this, Observer { refresh ->
                    if (refresh) {
                        // Clearing the time forces the next destination tap back through the
                        // picker.
                        planGetOnTime = ""
                        ctv_af_chose_time?.text = "预约时间"
                    }
                })

        // Each shared observer ignores null and resets its LiveData to null after handling.
        // LiveData redelivers its last value to new observers, so without this reset a recreated
        // view would show the same toast or dialog again.
        mViewModel.emergencyContactOrderShareSuccess.observe(this, EmergencyContactOrderShareSuccessObserver(mViewModel, this))//获取订单分享回调成功监听
        mViewModel.emergencyContactOrderShareError.observe(this, EmergencyContactOrderShareErrorObserver(mViewModel, this))//获取订单分享回调错误监听
        mViewModel.notifyResultSuccess.observe(this, NotifyResultSuccessObserver(mViewModel, this))//发送行程分享通知回调成功监听
        mViewModel.notifyResultError.observe(this, NotifyResultErrorObserver(mViewModel, this))//发送行程分享通知回调错误监听
        mViewModel.emergencyContactListSuccess.observe(this, EmergencyContactListSuccessObserver(mViewModel, this))//获取紧急联系人回调成功监听
        mViewModel.emergencyContactListError.observe(this, EmergencyContactListErrorObserver(mViewModel, this))//获取紧急联系人回调错误监听
        // Cancelling starts here with the fee query. cancelOrderSuccess1 and cancelOrderError1
        // report the cancel request itself.
        mViewModel.selectAmountIfCancelSuccess1.observe(this, SelectAmountIfCancelSuccess1Observer(mViewModel, this))//获取取消费用回调成功监听
        mViewModel.selectAmountIfCancelError1.observe(this, SelectAmountIfCancelError1Observer(mViewModel, this))//获取取消费用回调错误监听

        mViewModel.cancelOrderSuccess1.observe(this, CancelOrderSuccess1Observer(mViewModel, this))//取消订单数据回调成功监听

        mViewModel.cancelOrderError1.observe(this, CancelOrderError1Observer(mViewModel, this))//取消订单数据回调错误监听
        //运行中订单回调成功监听
        mViewModel.mRunningOrderSuccess.observe(this, MRunningOrderSuccessObserver(this))

        //运行中订单回调错误监听
        mViewModel.mRunningOrderError.observe(this, Observer {
            if (it != null) {
                // Only error code 110004 clears the order and returns to the address chooser.
                // Other errors keep the screen as it is.
                if (it.errorCode == 110004) {
                    hasSpecialAppointment = false
                    runningOrderBean = null
                    // The arguments (0,8,8,8,8,8,8) are View.VISIBLE for the place chooser and
                    // View.GONE for every status panel and body. This is the empty state used
                    // throughout.
                    setChosePlace(0, 8, 8, 8, 8, 8, 8)
                    //取消循环
                    mViewModel.stopDisposable(1)
                }
            }
        })

        //检查token成功监听
        mViewModel.checkTokenSuccess.observe(this, Observer {
            // isLogin tracks the most recent token check only.
            isLogin = true
        })
        //检查token错误监听
        mViewModel.checkTokenError.observe(this, Observer {
            isLogin = false
        })


        //查询AXB电话结果回调成功监听
        mViewModel.mQueryAXBPhoneSuccess1.observe(this, MQueryAXBPhoneSuccess1Observer(mViewModel, this))

        //查询AXB电话结果回调错误监听
        mViewModel.mQueryAXBPhoneError1.observe(this, MQueryAXBPhoneError1Observer(mViewModel, this))

        //查询价格结果回调成功监听
        mViewModel.mQueryPriceResultSuccess1.observe(this, MQueryPriceResultSuccess1Observer(mViewModel, this))

        //查询价格结果回调错误监听
        mViewModel.mQueryPriceResultError1.observe(this, MQueryPriceResultError1Observer(mViewModel, this))

        //司机路径规划回调成功监听
        mViewModel.mDriverPathPlanSuccess.observe(this, Observer {
            if (it != null) {
                // The distance line is updated only while the order status is below 4. From status
                // 4 on, setSpecialUseOrder writes its own text. The !! throws if orderStatus is
                // null.
                if (runningOrderBean != null && runningOrderBean?.orderStatus!! < 4) {
                    // Both distance and duration must be positive. Otherwise the line is cleared
                    // rather than showing zero values.
                    if (it.driverPathPlanBean != null && it.driverPathPlanBean?.distance!! > 0) {
                        if (it.driverPathPlanBean?.duration!! > 0) {
                            // Grey and black font spans alternate, so only the formatted distance
                            // and time stand out. Html.fromHtml parses the string.
                            val str = "<font color='#73828D'>司机距离你</font><font color='#000000'>${AMapUtil.getFriendlyLength(it.driverPathPlanBean?.distance!!)}</font><font color='#73828D'>约</font><font color='#000000'>${AMapUtil.getFriendlyTime(it.driverPathPlanBean?.duration!!)}</font><font color='#73828D'>到达</font>"
                            tv_af_mileage_time?.text = Html.fromHtml(str)
                        } else {
                            tv_af_mileage_time?.text = ""
                        }
                    } else {
                        tv_af_mileage_time?.text = ""
                    }
                }
            }
        })

    }


    // Maps orderStatus to panels. 0 is the empty state, 1 is the waiting panel, 2 to 4 share one
    // panel with driver and car details, 5 and 6 show the trip cost, and 7 depends on payment. A
    // null order or any other status leaves the screen unchanged. setBodyText reads the
    // runningOrderBean field, not this parameter, so the field must already hold the order.
    fun setSpecialUseOrder(systemTime: String?, runningOrderBean: RunningOrderBean?) {
        // Status 0 also posts 0 on isShowOrHideTopTip for other listeners.
        if (runningOrderBean?.orderStatus == 0) {
            setChosePlace(0, 8, 8, 8, 8, 8, 8)
            LiveEventBus.get<Int>("isShowOrHideTopTip").post(0)
        } else if (runningOrderBean?.orderStatus == 1) {
            //等待匹配中状态
            setChosePlace(8, 0, 8, 8, 8, 0, 8)
            // The cancel button and its description stay visible while matching is pending.
            setBodyText(View.VISIBLE)
        } else if (runningOrderBean?.orderStatus == 2) {
            //已接单
            setChosePlace(8, 8, 0, 8, 8, 0, 0)
            // Statuses 2, 3 and 4 share one panel and differ only in the status text here. Status
            // 4 also replaces the driver distance line.
            tv_af_status234?.text = "已接单"
            tv_af_car_license?.text = runningOrderBean.vehicleNo
            tv_uf_car_type?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(View.VISIBLE)
        } else if (runningOrderBean?.orderStatus == 3) {
            //司机出车
            setChosePlace(8, 8, 0, 8, 8, 0, 0)
            tv_af_status234?.text = "司机出车"
            tv_af_car_license?.text = runningOrderBean.vehicleNo
            tv_uf_car_type?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(View.VISIBLE)
        } else if (runningOrderBean?.orderStatus == 4) {
            //已到达
            setChosePlace(8, 8, 0, 8, 8, 0, 0)
            tv_af_status234?.text = "已到达"
            tv_af_mileage_time?.text = "司机已到达，请在上车点上车"
            tv_af_car_license?.text = runningOrderBean.vehicleNo
            tv_uf_car_type?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(View.VISIBLE)
        } else if (runningOrderBean?.orderStatus == 5 || runningOrderBean?.orderStatus == 6) {
            // At statuses 5 and 6 the cancel controls are hidden. The fare is fetched, and
            // MQueryPriceResultSuccess1Observer writes it into the status56 panel.
            setChosePlace(8, 8, 8, 0, 8, 0, 0)
            setBodyText(View.GONE)
            mViewModel.queryPriceResult(runningOrderBean.orderSeq, 1)
        } else if (runningOrderBean?.orderStatus == 7) {
            setBodyText(View.GONE)
            //是否已支付
            if (runningOrderBean.alreadyPaid == 0) {
                // An unpaid status-7 order returns the screen to the address chooser. A paid one
                // shows the status7 panel.
                setChosePlace(0, 8, 8, 8, 8, 8, 8)
                setBodyText(View.GONE)
            } else {
                setChosePlace(8, 8, 8, 8, 0, 0, 0)
                setBodyText(View.GONE)
            }
            // Hides g_af_group for both status-7 branches.
            g_af_group.visibility = View.GONE
        }
    }

    /**
     * 底部文字部分的绑定
     */
    @SuppressLint("SetTextI18n")
    private fun setBodyText(cancelTextVisible: Int) {
        // Does nothing while no order is loaded, so earlier texts stay on screen.
        if (runningOrderBean != null) {
            // getPlanTime formats autoCancelTime, and the text says the order is cancelled if no
            // driver accepts before that time.
            ctv_af_wait_time.text = runningOrderBean?.autoCancelTime?.let { getPlanTime(it) } + "前 若无司机接单将自动取消"
            tv_af_travel_from_name?.text = runningOrderBean?.getOnAddress
            tv_af_travel_to_name?.text = runningOrderBean?.getOffAddress
            tv_af_passengers2?.text = "${runningOrderBean?.passengerName} ${runningOrderBean?.passengerPhone}"
            tv_af_name?.text = "${runningOrderBean?.driverName}"
            val phone = runningOrderBean?.driverPhone
            // Masks the middle of the number. For "13812345678", the first three digits "138" and
            // everything from index 7, "5678", join as "138****5678". Numbers of 7 characters or
            // fewer are not written, so the view keeps its previous text.
            if (phone != null && phone != "" && phone.length > 7) {
                val a = phone.substring(0, 3)
                val b = phone.substring(7, phone.length)
                val c = a + "****" + b
                tv_af_phone?.text = c
            }
            tv_af_orders?.text = "${runningOrderBean?.driverOrderNum}单"

            // Shows the driver rating with one decimal place. driverStar!! throws if the rating is
            // null.
            tv_af_ratingbar?.text = Tools.getDecimalF(runningOrderBean?.driverStar!!, "0.0")


            // Each extra note ends with a one-character separator. Notes are empty when the flag
            // is not 1 or the count is not positive.
            val largeLuggage = if (runningOrderBean?.largeLuggage != null && runningOrderBean?.largeLuggage == 1) "大件行李，" else ""
            val people = if (runningOrderBean?.numOfPeople != null && runningOrderBean?.numOfPeople!! > 0) "${runningOrderBean?.numOfPeople}人," else ""
            val child = if (runningOrderBean?.numOfChild != null && runningOrderBean?.numOfChild!! > 0) "${runningOrderBean?.numOfChild}婴童，" else ""

            val other = largeLuggage + people + child
            if (other != "") {
                // Drops the trailing separator. With a large-luggage flag of 1, 2 people and 0
                // children, "大件行李，2人," becomes "大件行李，2人".
                tv_af_other2?.text = other.substring(0, other.length - 1)
            } else {
                tv_af_other2?.text = ""
            }

            tv_af_payableAmount?.text = Tools.getDecimal(runningOrderBean?.payableAmount)//应付金额

            // The cancel button and its text follow the caller's flag: VISIBLE for statuses 1 to
            // 4, GONE for 5 to 7.
            tv_af_cancel_desc.visibility = cancelTextVisible
            tv_af_cancel.visibility = cancelTextVisible
            g_af_group.visibility = View.GONE
        }
    }

    /**
     *  @param: cl_af_place
     *  @param: cl_af_status1,
     *  @param: cl_af_status234, //status 2,3,4
     *  @param: cl_af_status56,//status 5,6
     *  @param: cl_af_status7,//status 7
     *  @param: cl_af_body, body部分
     *  @param: sl_af_body_user
     */
    fun setChosePlace(from: Int, status1: Int, status234: Int, status56: Int, status7: Int, body: Int, bodyUser: Int) {
        // Each argument is a View visibility value, 0 for VISIBLE and 8 for GONE, applied in the
        // order the KDoc lists the panels. Safe calls skip views that are not available.
        cl_af_place?.visibility = from
        cl_af_status1?.visibility = status1
        cl_af_status234?.visibility = status234
        cl_af_status56?.visibility = status56
        cl_af_status7?.visibility = status7
        cl_af_body?.visibility = body
        sl_af_body_user?.visibility = bodyUser
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the view model's work with the same stopDisposable(1) call used when no order is
        // running, so it does not keep updating a destroyed view.
        mViewModel.stopDisposable(1)
    }


    // Binds the picker's custom layout: the title text doubles as the confirm button, and an icon
    // dismisses the picker.
    class OptionPickerCustomListener(private val owner:AppointmentFragment): CustomListener{
        override fun customLayout(v: View?) {
            // The !! and cast fail if the inflated layout lacks a TextView with this id.
            val mTvConfirm: TextView = v!!.findViewById<View>(R.id.tv_af_chose_time_dialog) as TextView
            owner.tv_af_chose_time_dialog = mTvConfirm
            val ivCancel: View = v.findViewById(R.id.iv_af_cancel)
            ivCancel.setOnClickListener { owner.pvOptions?.dismiss() }
            // returnData makes the picker call its OnOptionsSelectListener, which fills
            // planGetOnTime, before the dialog closes.
            owner.tv_af_chose_time_dialog?.setOnClickListener {
                owner. pvOptions?.returnData()
                owner. pvOptions?.dismiss()
            }
            val df = SimpleDateFormat("MM月dd日")
            val calendar = Calendar.getInstance()
            // The first preview uses today's date with the first hour and first minute entries. It
            // stays until the wheels move and the select-change listener rewrites it.
            owner. tv_af_chose_time_dialog?.setText(df.format(calendar.getTime()) +" "+owner.mViewModel.options2Items[0][0] as String+":"+owner.mViewModel.options3Items[0][0][0] as String+"出发")
        }
    }
    // Shows a confirmation toast after an order is shared with chosen contacts. It acts only while
    // emergencyContactType is 0.
    class EmergencyContactOrderShareSuccessObserver(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<String?> {
        override fun onChanged(it: String?) {
            if (model.emergencyContactType.value == 0 && it != null) {
                XToast.showCustomToast(fragment._mActivity, "行程已分享")
                model.emergencyContactOrderShareSuccess.value=null
            }
        }
    }
    // Error code 110004 goes to setLogin with the server message. Any other error is shown as a
    // toast.
    class EmergencyContactOrderShareErrorObserver(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<ResponseThrowable?> {
        override fun onChanged(it: ResponseThrowable?) {
            if (it != null) {
                if (it.errorCode == 110004) {
                    val msg=it.errorMsg.toString()
                    setLogin(msg, fragment._mActivity )
                } else {
                    XToast.showCustomToast(fragment._mActivity, it.errorMsg.toString())
                }
                model.emergencyContactOrderShareError.value = null
            }
        }
    }
    // Opens the contact dialog only when the result holds at least one contact. Picking names in
    // the dialog shares the current order with them, and the reply arrives at
    // EmergencyContactOrderShareSuccessObserver.
    class NotifyResultSuccessObserver(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<HttpResult<EmergencyContactNotifyBean>?> {
        override fun onChanged(it: HttpResult<EmergencyContactNotifyBean>?) {
            if (model.emergencyContactType.value == 0 && it != null) {
                if (it.data!=null && !it.data.contacts.isEmpty()){
                    val dialog= EmergencyContactDialog(fragment._mActivity,it.data,fragment.runningOrderBean)
                    dialog.show()
                    dialog.setEmergencyContactCallBack(object: EmergencyContactCallBack {
                        override fun setEmergencyContacts(nameList: List<String>) {
                            // The !! throws if the order or its orderSeq was cleared while the
                            // dialog was open.
                            model. emergencyContactOrderShare(nameList,fragment.runningOrderBean?.orderSeq!!)
                        }
                    })
                }
                model.notifyResultSuccess.value=null
            }
        }
    }
    // Reports a failed cancel request: error code 110004 goes to setLogin, and other errors are
    // shown as a toast.
    class CancelOrderError1Observer(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<ResponseThrowable?> {
        override fun onChanged(it: ResponseThrowable?) {
            if (it != null) {
                if (it.errorCode == 110004) {
                    val msg=it.errorMsg
                    setLogin(msg, fragment._mActivity )
                } else {
                    XToast.showCustomToast(fragment._mActivity, it.errorMsg)
                }
                model.cancelOrderError1.value=null
            }
        }
    }
    // Chooses which running order this screen shows and whether to track the driver. A null
    // response resets the screen at once. A non-null one is processed after a 500 ms delay on the
    // main looper.
    class MRunningOrderSuccessObserver(private val fragment: AppointmentFragment):Observer<HttpResult<List<RunningOrderBean>>?>{
        override fun onChanged(it: HttpResult<List<RunningOrderBean>>?) {

            if(it!=null){
                Handler().postDelayed({
                    if (it.data!=null && !it.data.isEmpty()){
                        fragment.hasSpecialAppointment = false
                        fragment.runningOrderBean = null
                        // Every order is checked, so when several have serviceType 12 and deliver
                        // 0, the last one in the list wins.
                        it.data.forEach { bean ->
                            if(bean.serviceType == 12 && bean.deliver == 0){
                                fragment.hasSpecialAppointment = true
                                fragment.runningOrderBean = bean
                            }
                        }
                        if(fragment.hasSpecialAppointment){
                            // Driver tracking stops for a missing orderSeq, status 7 or above,
                            // status 2 or below, or a stored indexCurrent other than 0. Otherwise
                            // it starts for statuses 3 to 6. The !! throws if orderStatus is null.
                            if(fragment.runningOrderBean?.orderSeq ==null ||  fragment.runningOrderBean?.orderSeq =="" || fragment.runningOrderBean?.orderStatus !!>=7  ||  (fragment.runningOrderBean?.orderStatus!! <=2) || SpUtil.getInt("indexCurrent",0) != 0){
                                fragment.mViewModel.stopDriverGpsDisposable()
                            }else{
                                // Starts the path planning whose result
                                // mViewModel.mDriverPathPlanSuccess delivers to the distance text.
                                fragment.mViewModel.driverPathPlan("",fragment.runningOrderBean?.orderSeq!!,fragment.runningOrderBean!!,1)
                            }
                            // the system time comes from the response, not from the order
                            fragment.runningOrderBean?.let { bean ->
                                fragment.setSpecialUseOrder(it.systemTime,bean)
                            }
                        }else{
                            // There is no matching reservation, so the screen shows the address
                            // chooser and background work stops.
                            fragment.setChosePlace(0,8,8,8,8,8,8)
                            fragment.mViewModel.stopDisposable(1)
                        }
                    }else{
                        fragment.setChosePlace(0,8,8,8,8,8,8)
                        fragment.mViewModel.stopDisposable(1)
                    }
                },500)
            }else{
                // Same reset as the no-order branches, but without the delay.
                fragment.hasSpecialAppointment = false
                fragment.runningOrderBean = null
                fragment.setChosePlace(0,8,8,8,8,8,8)
                fragment.mViewModel.stopDisposable(1)
            }
        }

    }
    // Dials the number returned for the call button, or shows a toast when it is blank.
    class MQueryAXBPhoneSuccess1Observer(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<PhoneBean?> {
        override fun onChanged(it: PhoneBean?) {
            if (it != null) {
                // Tools.callPhone is reached only after the CALL_PHONE grant checked in the click
                // handler.
                if ( it.phone != null && it.phone != "") {
                    Tools.callPhone(fragment._mActivity,it.phone)
                } else {
                    XToast.showCustomToast(fragment._mActivity, "号码为空")
                }
                model.mQueryAXBPhoneSuccess1.value = null
            }
        }
    }
    // Reports a failed number lookup: error code 110004 goes to setLogin, and other errors are
    // shown as a toast.
    class MQueryAXBPhoneError1Observer(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<ResponseThrowable?> {
        override fun onChanged(it: ResponseThrowable?) {
            if (it != null) {
                if (it.errorCode == 110004) {
                    val msg=it.errorMsg
                    setLogin(msg,fragment._mActivity )
                }  else {
                    XToast.showCustomToast(fragment._mActivity, it.errorMsg)
                }
                model.mQueryAXBPhoneError1.value = null
            }
        }
    }
    // Writes the fare total, distance and duration into the status56 panel. requireView throws if
    // the result arrives when the fragment has no view.
    class MQueryPriceResultSuccess1Observer(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<PriceResultBean?> {
        override fun onChanged(it: PriceResultBean?) {
            if (it != null) {
                fragment.requireView().findViewById<TextView>(R.id.tv_af_real_time_accounting).text=Tools.getDecimal(it.totalAmount)
                fragment.requireView().findViewById<TextView>(R.id.tv_af_driveMile)?.text= AMapUtil.getFriendlyLength(it.driveMile)
                fragment.requireView().findViewById<TextView>(R.id.tv_af_driveTime)?.text= AMapUtil.getFriendlyTime(it.driveTime)
                model.mQueryPriceResultSuccess1.value = null
            }
        }
    }
    // Errors with code 110004 are consumed silently here, without the login redirect the other
    // error observers use.
    class MQueryPriceResultError1Observer(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<ResponseThrowable?> {
        override fun onChanged(it: ResponseThrowable?) {
            if (it != null) {
                if (it.errorCode != 110004){
                    XToast.showCustomToast(fragment._mActivity, it.errorMsg)
                }
                model.mQueryPriceResultError1.value = null
            }
        }
    }
}
