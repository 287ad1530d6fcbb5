/*
 * Screen for booking a car on behalf of another passenger: it collects a departure time, pickup
 * and destination, and the passenger's contact details, then shows the progress of the matching
 * order. initView and initOptionPicker build a three-level day/hour/minute picker whose confirm
 * callback fills planGetOnTime. initData wires throttled click handlers that either open other
 * activities or call MainViewModel with tab index 3. startObserve subscribes to LiveEventBus
 * events and view-model LiveData; the running-order observer picks the order for this tab into
 * runningOrderBean, and setSpecialUseOrder then switches panels through setChosePlace and fills
 * the order details through setBodyText. runningOrderBean, the passenger fields, isLogin and the
 * two countdown timers are shared by all of these paths, so the pay, cancel and phone handlers
 * only act on an order once the running-order observer has set one.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.ui.activity.LoginActivity
import com.jalrenix.general_framework.ui.activity.SelectArriveActivity
import com.jalrenix.general_framework.ui.activity.SpecialPayActivity
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.ui.fragment.callforother.activity.PassengerInformationActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.DetailsOfExpensesActivity
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getPlanTime
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_generation_calling.*
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Fragment whose MainViewModel calls pass 3 as the tab index; the LiveData it observes with a
 * trailing 3 carry results for that index.
 */
class GenerationCallingFragment : BaseFragment<MainViewModel, ViewDataBinding>() {

    //计时器
    var timer: CountDownTimer? = null
    /**
     * timer2 drives the 5-second refresh countdown in showNoMatchDrive; timer holds the matching
     * countdown and is cleared through timerCancel. onDestroyView cancels both.
     */
    var timer2: CountDownTimer? = null

    //日期选择
    var pvOptions: OptionsPickerView<Any>? = null
    private var hasSpecialAppointment = false
    /**
     * The order currently shown, chosen in the mRunningOrderSuccess observer; null means there is
     * no order to show. Click handlers read it when tapped, not when they are registered.
     */
    var runningOrderBean: RunningOrderBean? = null
    var cancelOrderDialog: CancelOrderDialog? = null
    var ctv_af_now_use_car: TextView? = null
    /**
     * Receives a live preview from the picker's change listener; while it is null the safe calls
     * skip the preview.
     */
    var tv_af_chose_time_dialog: TextView? = null

    /**
     * Empty until a time is confirmed, then a full "yyyy-MM-dd HH:mm:00" timestamp, e.g. picking
     * tomorrow at 09:30 gives tomorrow's date followed by " 09:30:00". It is sent to
     * SelectArriveActivity and cleared by refreshDefaultData.
     */
    var planGetOnTime = ""
    /**
     * Starts at 1, goes to PassengerInformationActivity and comes back from it under request code
     * 1001; refreshDefaultData resets it to 1.
     */
    var firstPassenger = 1
    /**
     * An empty value means no passenger has been chosen, which sends a destination tap to the
     * passenger screen first.
     */
    var phoneNum = "" //被呼叫人电话
    var contactName = "" //被呼叫人姓名
    /**
     * Starts true, so taps work before any token check. The checkToken observers change it, and it
     * decides whether taps open the booking screens or LoginActivity.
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

    override fun layoutId(): Int {
        return R.layout.fragment_generation_calling
    }


    /**
     * The content layout is visible only while the fragment is visible to the user and hidden
     * again in onSupportInvisible.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        ll_gcf_content.visibility = View.VISIBLE
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        ll_gcf_content.visibility = View.GONE
    }

    override fun initView(savedInstanceState: Bundle?) {
        // initTimeData runs first because initOptionPicker binds the view model's option lists
        // when it builds the picker.
        mViewModel.initTimeData()
        initOptionPicker()
    }

    /**
     * Builds the picker. Level 1 is a day label, level 2 an hour and level 3 a minute; both
     * listeners join the hour and minute at the selected indices with ":" into an "HH:mm"-style
     * string.
     */
    private fun initOptionPicker() {
        //时间选择器
        pvOptions = OptionsPickerBuilder(
            _mActivity,
            OnOptionsSelectListener { options1, options2, options3, _ ->
                //返回的分别是三个级别的选中位置

                var time = (mViewModel.options2Items[options1][options2] + ":"
                        + mViewModel.options3Items[options1][options2][options3])

                // The day is found by matching the label text, with offsets of 0, 1 or 2 days from
                // the current moment. A label that matches none of the three leaves both the text
                // and planGetOnTime unchanged.
                if (mViewModel.options1Items[options1] == "今天") {
                    var formatChineseDate = SimpleDateFormat("MM月dd日")
                    var calendar = Calendar.getInstance()
                    tv_icpc_plan_time?.text = formatChineseDate.format(calendar.time) + " " + time + "出发"
                    // ":00" appends the seconds, so the value has the same shape as the
                    // "yyyy-MM-dd HH:mm:ss" timestamps parsed elsewhere in this class.
                    planGetOnTime = SimpleDateFormat("yyyy-MM-dd").format(calendar.time) + " " + time + ":00"
                } else if (mViewModel.options1Items[options1] == "明天") {
                    var formatChineseDate = SimpleDateFormat("MM月dd日")
                    var calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    tv_icpc_plan_time?.text = formatChineseDate.format(calendar.time) + " " + time + "出发"
                    planGetOnTime = SimpleDateFormat("yyyy-MM-dd").format(calendar.time) + " " + time + ":00"
                } else if (mViewModel.options1Items[options1] == "后天") {
                    var formatChineseDate = SimpleDateFormat("MM月dd日")
                    var calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_MONTH, 2)
                    tv_icpc_plan_time?.text = formatChineseDate.format(calendar.time) + " " + time + "出发"
                    planGetOnTime = SimpleDateFormat("yyyy-MM-dd").format(calendar.time) + " " + time + ":00"
                }

            }).setLayoutRes(R.layout.pickerview_custom_chose_time,
            MCustomListener(this))
            .setOptionsSelectChangeListener { options1, options2, options3 -> //返回的分别是三个级别的选中位置
                var time = (mViewModel.options2Items[options1][options2] + ":"
                        + mViewModel.options3Items[options1][options2][options3])
                // The change listener fires while the wheels scroll and only updates the preview
                // text; planGetOnTime changes only when the selection is confirmed above.
                if (mViewModel.options1Items[options1] == "今天") {
                    var formatChineseDate = SimpleDateFormat("MM月dd日")
                    var calendar = Calendar.getInstance()
                    tv_af_chose_time_dialog?.text = formatChineseDate.format(calendar.time) + " " + time + "出发"
                } else if (mViewModel.options1Items[options1] == "明天") {
                    var formatChineseDate = SimpleDateFormat("MM月dd日")
                    var calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    tv_af_chose_time_dialog?.text = formatChineseDate.format(calendar.time) + " " + time + "出发"
                } else if (mViewModel.options1Items[options1] == "后天") {
                    var formatChineseDate = SimpleDateFormat("MM月dd日")
                    var calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_MONTH, 2)
                    tv_af_chose_time_dialog?.text = formatChineseDate.format(calendar.time) + " " + time + "出发"
                }
            }
            .isDialog(false) //默认设置false ，内部实现将DecorView 作为它的父控件。
            .setOutSideCancelable(true) //点击外部dismiss default true
            .setDividerColor(resources.getColor(R.color.transparent)) //设置分割线的颜色
            .setSelectOptions(0, 0, 0) //设置默认选中项
            .setLineSpacingMultiplier(2.5f) //设置两横线之间的间隔倍数
            .isRestoreItem(true) //设置是否保持上一次选中项
            .build()
        // The three lists bound here are the same ones the listeners index into, so the indices
        // passed to the callbacks stay valid for these lists.
        pvOptions?.setPicker(
            mViewModel.options1Items, mViewModel.options2Items,
            mViewModel.options3Items
        ) //添加数据源
    }


    /**
     * Every click stream uses throttleFirst(1 s), so further taps within one second of an accepted
     * tap are dropped.
     */
    override fun initData() {
        //选择时间
        cl_icpc_plan_time.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The time lists are regenerated and the picker is rebuilt before every show, so the
            // picker is always bound to freshly produced lists rather than the ones from initView.
            mViewModel.initTimeData()
            initOptionPicker()
            pvOptions?.show()
        }
        //从哪里出发
        rl_icpc_from.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Without a valid login, each booking entry point opens LoginActivity instead.
            if (isLogin) {
                //选择出发地
                var intent = Intent(_mActivity, SelectArriveActivity::class.java)
                intent.putExtra("type", "start")
                intent.putExtra("planGetOnTime", planGetOnTime)
                intent.putExtra("mode", 3)
                startActivity(intent)
            } else {
                var intent = Intent(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        }
        //去哪里
        rl_icpc_to.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (isLogin) {
                // A destination can only be picked after a passenger phone exists. Otherwise the
                // passenger screen opens with request code 1001, and onActivityResult stores the
                // reply so the next tap opens SelectArriveActivity.
                if (phoneNum == null || phoneNum == "") {
                    var intent = Intent(_mActivity, PassengerInformationActivity::class.java)
                    intent.putExtra("contactName", contactName)
                    intent.putExtra("phoneNum", phoneNum)
                    intent.putExtra("firstPassenger", firstPassenger)
                    startActivityForResult(intent, 1001)
                } else {
                    //选择目的地
                    var intent = Intent(_mActivity, SelectArriveActivity::class.java)
                    intent.putExtra("type", "end")
                    intent.putExtra("planGetOnTime", planGetOnTime)
                    intent.putExtra("mode", 3)
                    startActivity(intent)
                }

            } else {
                var intent = Intent(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        }

        //为他人叫车
        cl_icpc_other_call.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Opens the passenger screen pre-filled with the current values, so the user can edit
            // an earlier choice; the reply is handled under request code 1001.
            if (isLogin) {
                var intent = Intent(_mActivity, PassengerInformationActivity::class.java)
                intent.putExtra("contactName", contactName)
                intent.putExtra("phoneNum", phoneNum)
                intent.putExtra("firstPassenger", firstPassenger)
                startActivityForResult(intent, 1001)
            } else {
                var intent = Intent(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        }

        //立即支付
        tv_gcf_pay.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            var intent = Intent(_mActivity, SpecialPayActivity::class.java)
            // With no running order, orderSeq is put as null.
            intent.putExtra("orderSeq", runningOrderBean?.orderSeq)
            startActivity(intent)
        }

        //点击打电话
        iv_gcf_phone.clicks().throttleFirst(1, TimeUnit.SECONDS)//防抖时间
            .compose(RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
            .subscribe {
                // it is true only when CALL_PHONE is granted; the number lookup also needs an
                // order, which the null check makes sure of before the !!.
                if (it && runningOrderBean != null) {
                    mViewModel.queryAXBPhone(runningOrderBean?.orderSeq!!, 3)
                }
            }

        //实时计费
        ll_gcf_real_time_accounting.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            var intent = Intent(_mActivity, DetailsOfExpensesActivity::class.java)
            intent.putExtra("orderSeq", runningOrderBean?.orderSeq)
            // type is cast to Serializable? so that the nullable value can be put as an extra.
            intent.putExtra("userCarType", runningOrderBean?.type as Serializable?)
            startActivity(intent)
        }
        //取消订单
        tv_gcf_cancel_order.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Both cancel buttons ask selectAmountIfCancel for tab 3 first; the answer arrives
            // through the selectAmountIfCancelSuccess3/Error3 observers registered in
            // startObserve.
            runningOrderBean?.orderSeq?.let { it1 ->
                mViewModel.selectAmountIfCancel(it1, 3)
            }
        }
        //取消订单
        tv_gcf_cancel.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {

            runningOrderBean?.orderSeq?.let { it1 ->
                mViewModel.selectAmountIfCancel(it1, 3)
            }
        }
        //重新呼叫
        tv_gcf_call_again.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Nothing happens when there is no order or its orderSeq is null.
            if (runningOrderBean != null) {
                runningOrderBean?.orderSeq?.let { it1 ->
                    mViewModel.callAgain(it1)
                }
            }
        }

    }


    override fun startObserve() {
        super.startObserve()
        LiveEventBus.get("map_status_change", String::class.java).observe(this, Observer {
            // Any payload other than "start" leaves the pickup label unchanged.
            if (it == "start")
                tv_icpc_travel_from_name?.text = "获取定位中..."
        })
        LiveEventBus.get("map_bd_location", LastAddressBean::class.java)
            .observe(this, Observer {
                // Both location events write the same three SpUtil keys, so whichever event
                // arrives last decides the stored pickup point and the label.
                SpUtil.saveValue("getOnLat", it.lat.toString())
                SpUtil.saveValue("getOnLon", it.lon.toString())
                SpUtil.saveValue("getOnAddress", it.addressTitle)
                tv_icpc_travel_from_name?.text = it.addressTitle
            })
        LiveEventBus.get("startAddress", LastAddressBean::class.java)
            .observe(this, Observer {
                SpUtil.saveValue("getOnLat", it.lat.toString())
                SpUtil.saveValue("getOnLon", it.lon.toString())
                SpUtil.saveValue("getOnAddress", it.addressTitle)
                tv_icpc_travel_from_name?.text = it.addressTitle
            })

        LiveEventBus.get("refreshDefaultData", Boolean::class.java)
            .observe(this, Observer {
                // A false payload is ignored; true restores the passenger fields, the time and
                // both labels to their initial values.
                if (it) {
                    //恢复默认数据
                    firstPassenger = 1
                    phoneNum = ""
                    contactName = ""
                    planGetOnTime = ""
                    tv_icpc_plan_time.text = "预约时间"
                    tv_icpc_other_call.text = "为他人叫车"
                }
            })

        // The observers registered with this fragment handle the tab-3 cancel check and the cancel
        // results.
        mViewModel.selectAmountIfCancelSuccess3.observe(this,
            SelectAmountIfCancelSuccessObserver(mViewModel, this))
        mViewModel.selectAmountIfCancelError3.observe(this,
            SelectAmountIfCancelErrorObserver(mViewModel, this))
        mViewModel.cancelOrderSuccess3.observe(this, CancelOrderSuccessObserver(mViewModel, this))
        mViewModel.cancelOrderError3.observe(this, CancelOrderErrorObserver(mViewModel, this))

        //代叫订单
        mViewModel.mRunningOrderSuccess.observe(this, Observer {
            // A null emission is ignored, so the previous order and panels stay as they are.
            if (it == null) return@Observer
            // An order placed for someone else carries a passenger phone that is not the
            // signed-in user's own; the last such order in the list is shown on this tab.
            runningOrderBean = it.data?.lastOrNull { bean ->
                bean.deliver == 0 && bean.passengerPhone != "" && bean.passengerPhone != SpUtil.getString("userPhone", "")
            }
            // Copied to a local val because runningOrderBean is a mutable property and cannot be
            // smart-cast.
            val bean = runningOrderBean
            if (bean == null) {
                // No order for this tab: the matching timer stops, only the place panel stays
                // visible, and stopDisposable(3) is called for this tab.
                timerCancel()
                setChosePlace(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
                mViewModel.stopDisposable(3)
            } else {
                // The driver's route is followed only from status 3 to 6 and while this tab (3) is current.
                if (bean.orderStatus in 3..6 && SpUtil.getInt("indexCurrent", 0) == 3) {
                    mViewModel.driverPathPlan("", bean.orderSeq, bean, 3)
                }
                // The server's systemTime is passed along so that the elapsed matching time is
                // measured against the server clock.
                setSpecialUseOrder(it.systemTime, bean)
            }
        })
        //检查登录token是否过期
        mViewModel.checkTokenSuccess.observe(this, Observer {
            // A successful token check re-enables the booking screens; an error sends later taps
            // to LoginActivity.
            isLogin = true
        })
        mViewModel.checkTokenError.observe(this, Observer {
            isLogin = false
        })
        //查询AXB手机号
        mViewModel.mQueryAXBPhoneSuccess3
            .observe(this, QueryAXBPhoneSuccessObserver(mViewModel, this))
        mViewModel.mQueryAXBPhoneError3
            .observe(this, QueryAXBPhoneErrorObserver(mViewModel, this))
        //行程详情
        mViewModel.mQueryPriceResultSuccess3
            .observe(this, QueryPriceResultSuccessObserver(mViewModel, this))
        mViewModel.mQueryPriceResultError3
            .observe(this, QueryPriceResultErrorObserver(mViewModel, this))
        //司机路线规划
        mViewModel.mDriverPathPlanSuccess.observe(this, Observer {
            // Distance and ETA are shown only while orderStatus is below 4, so the fixed "arrived"
            // text set for status 4 is never overwritten. Both distance and duration must be
            // positive, otherwise the label is cleared.
            if (it != null && runningOrderBean != null) {
                if (runningOrderBean?.orderStatus!! < 4) {
                    if (it.driverPathPlanBean != null && it.driverPathPlanBean!!.distance > 0 && it.driverPathPlanBean!!.duration > 0) {
                        // Grey labels and black values are joined as font tags, which
                        // Html.fromHtml turns into coloured spans.
                        var text =
                            "<font color='#73828D'>司机距离你</font><font color='#000000'>" + AMapUtil.getFriendlyLength(
                                it.driverPathPlanBean!!.distance
                            ) + "</font>" +
                                    "<font color='#73828D'>约</font><font color='#000000'>" + AMapUtil.getFriendlyTime(
                                it.driverPathPlanBean!!.duration
                            ) + "</font><font color='#73828D'>到达</font>"
                        tv_gcf_mileage_time?.text = Html.fromHtml(text)
                    } else {
                        tv_gcf_mileage_time?.text = ""
                    }

                }
            }
        })
    }

    //根据订单状态改变UI
    private fun setSpecialUseOrder(systemTime: String, runningOrderBean: RunningOrderBean?) {
        // Dispatches on orderStatus 0 to 7. The setChosePlace arguments are, in order: place,
        // status1, status1match, noMatch, notStartJourney, Serving, finish, bodyDriver and
        // bodyUser. For status 0 the literal 0 equals View.VISIBLE, so only the place panel shows,
        // and 0 is posted to isShowOrHideTopTip.
        if (runningOrderBean!!.orderStatus == 0) {
            setChosePlace(0, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
            LiveEventBus.get<Int>("isShowOrHideTopTip").post(0)
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 1) {
            //等待匹配司机
            if (runningOrderBean.serviceType == 12) {
                // With serviceType 12 the status1 panel shows with no countdown, and the driver
                // body is made visible as well.
                setChosePlace(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE)
                setBodyText(View.VISIBLE)
            } else {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                sdf.format(Date())
                // Both strings must match "yyyy-MM-dd HH:mm:ss"; SimpleDateFormat.parse throws
                // ParseException for any other shape.
                val start: Date = sdf.parse(runningOrderBean.createTime)
                val end: Date = sdf.parse(systemTime)
                //结束时间与开始时间相减的结果
                val printUtc = Ref.LongRef()
                // The result is treated as elapsed seconds: it is taken from a 90-second window,
                // and the remainder times 1000 is the countdown in milliseconds. For example, 30
                // elapsed gives 60, which is a 60000 ms timer ticking every 1000 ms. printUtc is a
                // LongRef so that MatchCountDownTimer receives the same holder.
                printUtc.element = DateUtils.getTotalDay(end, start)
                val time = 90L
                var matchingTime = time - printUtc.element
                if (matchingTime > 0) {
                    setChosePlace(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
                    //计时
                    timerCancel()
                    timer = MatchCountDownTimer(this, printUtc, matchingTime * 1000, 1000)
                    timer?.start()
                } else {
                    // Once the 90-second window is used up, no timer starts; the running order is
                    // fetched again instead.
                    mViewModel.getRunningOrder()
                }
                LiveEventBus.get<Float>("setStationHeight").post(280f)
                setBodyText(View.VISIBLE)
            }
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 2) {
            //已接单
            setChosePlace(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE)
            //关掉定时器
            timerCancel()
            tv_gcf_status234?.text = "已接单"
            tv_gcf_car_license?.text = runningOrderBean.vehicleNo
            tv_rcf_car_type?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(View.VISIBLE)
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 3) {
            //司机出车
            setChosePlace(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE)
            timerCancel()
            tv_gcf_status234?.text = "司机出车"
            tv_gcf_car_license?.text = runningOrderBean.vehicleNo
            tv_rcf_car_type?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(View.VISIBLE)
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 4) {
            //已到达
            setChosePlace(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE)
            tv_gcf_status234?.text = "已到达"
            tv_gcf_mileage_time?.text = "司机已到达，请在上车点上车"
            tv_gcf_car_license?.text = runningOrderBean.vehicleNo
            timerCancel()
            tv_rcf_car_type?.text = runningOrderBean.vehicleModelName + " | " + runningOrderBean.vehicleColor
            setBodyText(View.VISIBLE)
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 5 || runningOrderBean != null && runningOrderBean.orderStatus == 6) {
            setChosePlace(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE)
            setBodyText(View.GONE)
            mViewModel.queryPriceResult(runningOrderBean.orderSeq, 3)
            timerCancel()
        } else if (runningOrderBean != null && runningOrderBean.orderStatus == 7) {
            timerCancel()
            //完成
            if (runningOrderBean.alreadyPaid == 0) {
                setChosePlace(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
                setBodyText(View.GONE)
            } else {
                setChosePlace(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE)
                setBodyText(View.GONE)
            }
        }
    }


    //关掉定时器
    private fun timerCancel() {
        // Setting timer to null after cancelling lets the next MatchCountDownTimer replace it
        // cleanly, and makes repeated calls harmless.
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * The argument sets the visibility of both cancel views; every other field is filled from
     * runningOrderBean and only when it is non-null.
     */
    private fun setBodyText(cancelTextVisible: Int) {
        if (runningOrderBean != null) {
            //什么时间前无司机接单将自动取消
            ctv_gcf_wait_time.text =
                runningOrderBean?.autoCancelTime?.let { getPlanTime(it) } + "前 若无司机接单将自动取消"
            //上车点
            tv_gcf_travel_from_name?.text = runningOrderBean?.getOnAddress
            //下车点
            tv_gcf_travel_to_name?.text = runningOrderBean?.getOffAddress
            //乘车人信息
            tv_gcf_passengers2?.text = runningOrderBean?.passengerName + " " + runningOrderBean?.passengerPhone
            //司机姓名
            tv_gcf_name?.text = "${runningOrderBean?.driverName}"
            //司机手机号
            val phone = runningOrderBean?.driverPhone
            // Masks the middle of the driver phone: characters 3 to 6 become "****", so
            // "12345678901" shows as "123****8901". A number of seven characters or fewer leaves
            // the previous text in place.
            if (phone != null && phone != "" && phone.length > 7) {
                val start = phone.substring(0, 3)
                val end = phone.substring(7, phone.length)
                val phoneText = start + "****" + end
                tv_gcf_phone?.text = phoneText
            }
            //司机订单数
            tv_gcf_orders?.text = "${runningOrderBean?.driverOrderNum}" + "单"
            //司机评分
            tv_gcf_ratingbar?.text =
                Tools.getDecimalF(runningOrderBean?.driverStar!!, "0.0")
            //其他信息
            //是否有大件行李，是否有婴童，搭载人数，搭载人数
            var bigBaggage = ""
            if (runningOrderBean?.largeLuggage != null && runningOrderBean != null && runningOrderBean?.largeLuggage == 1) {
                bigBaggage = "大件行李，"
            }
            var numOfPeople = ""
            if (runningOrderBean?.numOfPeople != null && runningOrderBean?.numOfPeople!! > 0) {
                numOfPeople = runningOrderBean?.numOfPeople.toString() + "人,"
            }
            var numOfChild = ""
            if (runningOrderBean?.numOfChild != null && runningOrderBean?.numOfChild!! > 0) {
                numOfChild = runningOrderBean?.numOfChild.toString() + "婴童，"
            }
            // Each part ends in a comma, full-width or ASCII, and the last character is dropped.
            // For example, luggage 1, 2 people and no children gives "大件行李，2人," and then
            // "大件行李，2人"; with no parts the label is cleared.
            val other = bigBaggage + numOfPeople + numOfChild
            if (other != "") {
                tv_gcf_other2?.text = other.substring(0, other.length - 1)
            } else {
                tv_gcf_other2?.text = ""
            }
            //费用预估
            tv_gcf_payableAmount?.text =
                Tools.getDecimal(runningOrderBean?.payableAmount)
            tv_gcf_cancel_desc.visibility = cancelTextVisible
            tv_gcf_cancel.visibility = cancelTextVisible
        }
    }

    //没有匹配司机
    fun showNoMatchDrive() {
        // Shows the no-match panel and restarts the 5-second timer2, so a second call never leaves
        // two countdowns running; when it finishes, only the place panel is shown.
        setChosePlace(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
        if (timer2 != null) {
            timer2?.cancel()
            timer2 = null
        }

        timer2 = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds, so the first tick near 5000 ms shows 5 and
                // a tick at 4999 ms shows 4.
                if (millisUntilFinished > 0) {
                    var time =
                        "<font color='#56BACF'>" + (millisUntilFinished / 1000) + "</font><font color='#73828D'>秒后将刷新此页面</font>"
                    tv_gcf_count_down?.text = Html.fromHtml(time)
                }
            }

            override fun onFinish() {
                setChosePlace(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
            }
        }
        timer2?.start()
    }

    private fun setChosePlace(
        place: Int, status1: Int, status1match: Int, noMatch: Int
        , notStartJourney: Int, Serving: Int, finish: Int, bodyDriver: Int, bodyUser: Int
    ) {
        // Each parameter drives exactly one panel. The parameter order differs from the order of
        // these assignments: status1 is the second argument but is set after status1match.
        cl_gcf_place?.visibility = place
        cl_gcf_match_driver?.visibility = status1match
        cl_gcf_no_match_driver?.visibility = noMatch
        cl_gcf_status1?.visibility = status1
        cl_gcf_status234?.visibility = notStartJourney
        cl_gcf_status56?.visibility = Serving
        cl_gcf_status7?.visibility = finish
        cl_gcf_body?.visibility = bodyDriver
        sl_gcf_body_user?.visibility = bodyUser
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions for tab 3 and both timers are stopped when the view goes away, so none of
        // them write to the released views.
        mViewModel.stopDisposable(3)
        timerCancel()
        timer2?.cancel()
        timer2 = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 1001 is the request code used by both passenger-screen launches in initData.
            1001 -> {
                if (data != null) {
                    // The returned Intent must carry both string extras for the !! to pass;
                    // firstPassenger falls back to 1.
                    contactName = data.getStringExtra("contactName")!!
                    phoneNum = data.getStringExtra("phoneNum")!!
                    firstPassenger = data.getIntExtra("firstPassenger", 1)
                    // Name and phone show as "name,phone", a phone alone shows as the phone, and
                    // any other combination, including a name with no phone, restores the default
                    // label.
                    if (contactName != "" && phoneNum != "") {
                        tv_icpc_other_call.text = contactName + "," + phoneNum
                    } else if (phoneNum != "" && contactName == "") {
                        tv_icpc_other_call.text = phoneNum
                    } else {
                        tv_icpc_other_call.text = "为他人叫车"
                    }

                    // The chosen passenger is also saved under the call_ keys in SpUtil, so it is
                    // kept outside this fragment's fields.
                    SpUtil.saveValue("call_passengerName", contactName)
                    SpUtil.saveValue("call_passengerPhone", phoneNum)
                    SpUtil.saveValue("call_firstPassenger", firstPassenger)
                }
            }
        }
    }
}
