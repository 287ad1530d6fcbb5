/*
 * Fragment where a rider picks a car type from fare estimates and places a ride order through
 * SelectArriveViewModel. The mode argument picks the flow: it sets serviceType, whether the time
 * row shows, which picker is built and which SpUtil keys supply the pick-up point; mode 2 reads
 * station_* keys and a train number, and mode 3 loads a stored passenger. Estimates are requested
 * only when an estimatedPriceAppRouteLine event arrives on LiveEventBus; the result fills
 * estimatedPriceList, selects its first entry and copies fareId, vehicleType, price, distance and
 * duration into fields. The time pickers, the car-type list and the two child fragments overwrite
 * those same fields, and submitOrder sends whatever they hold when the call button is pressed.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.aiways.user.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.EstimatedPriceBean
import com.jalrenix.general_framework.event.EstimatedPriceAppRouteLineEvent
import com.jalrenix.general_framework.event.RouteLineTimeAndDistanceEvent
import com.jalrenix.general_framework.ui.adapter.CarTypeAdapter
import com.jalrenix.general_framework.ui.fragment.map.BaiduMap2Fragment
import com.jalrenix.general_framework.ui.fragment.specialtrain.activity.CarFareEstimateActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.EnterpriseAccountBalanceActivity
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getWeek
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SelectArriveViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_select_car_type.*

class SelectCarTypeFragment : BaseFragment<SelectArriveViewModel, ViewDataBinding>() {
    override fun layoutId() = R.layout.fragment_select_car_type

    // Runs before initData, so every field that submitOrder and the estimate request use is seeded
    // here from the arguments and SpUtil, according to mode.
    override fun initView(savedInstanceState: Bundle?) {
        // Keys match those written by newInstance; without arguments, planGetOnTime stays "" and
        // mode stays 0.
        arguments?.let {
            planGetOnTime = it.getString("planGetOnTime", "")
            mode = it.getInt("mode", 0)
        }
        // Modes 0 to 3 have their own branches; any other value only loads the default pick-up
        // keys and keeps serviceType 11 and orderType 1 from the field initialisers.
        when (mode) {
            0 -> {
                serviceType = 11
                orderType = 1
                cl_sctf_plan_time.visibility = View.GONE
                administrativeArea = SpUtil.getString("administrativeArea", "")
                getOnAddress = SpUtil.getString("getOnAddress", "")
                getOnLat = SpUtil.getString("getOnLat", "0.0").toDouble()
                getOnLon = SpUtil.getString("getOnLon", "0.0").toDouble()
            }
            1 -> {
                serviceType = 12
                orderType = 1
                cl_sctf_plan_time.visibility = View.VISIBLE

                // planGetOnTime is expected in yyyy-MM-dd HH:mm:ss form, so characters 11 to 16
                // are HH:mm; for "... 08:45:00" the label is the weekday from getWeek followed by
                // "08:45".
                if (planGetOnTime != "") {
                    tv_sctf_plan_time.text = "${getWeek(planGetOnTime)}${planGetOnTime.substring(
                        11,
                        16
                    )}"
                } else {
                    tv_sctf_plan_time.text = "预约用车"
                }
                // initTimeData must fill the view model's option lists before initOptionPicker,
                // because the picker's layout callback reads options2Items[0][0] and
                // options3Items[0][0][0].
                mViewModel.initTimeData()
                initOptionPicker()

                administrativeArea = SpUtil.getString("administrativeArea", "")
                getOnAddress = SpUtil.getString("getOnAddress", "")
                getOnLat = SpUtil.getString("getOnLat", "0.0").toDouble()
                getOnLon = SpUtil.getString("getOnLon", "0.0").toDouble()
            }
            2 -> {
                // station_deliver defaults to 1, so the meet-at-arrival branch is taken when the
                // key was never saved.
                if (SpUtil.getInt("station_deliver", 1) == 1) {
                    serviceType = 12
                    orderType = 1
                    // The passed time is kept as the arrival base in planGetOnTimeMeet, because
                    // planGetOnTime is later overwritten with the arrival time plus the chosen
                    // minute offset.
                    planGetOnTimeMeet = planGetOnTime
                    cl_sctf_plan_time.visibility = View.VISIBLE

                    // The list is cleared first so a second initView call does not duplicate
                    // entries; every item must start with two digits, since the select listener
                    // parses substring(0, 2), for example "30分钟" gives 30.
                    cardItem.clear()
                    cardItem.add("10分钟")
                    cardItem.add("20分钟")
                    cardItem.add("30分钟")
                    cardItem.add("40分钟")
                    cardItem.add("50分钟")
                    cardItem.add("60分钟")
                    cardItem.add("70分钟")
                    cardItem.add("80分钟")
                    cardItem.add("90分钟")

                    // Only this branch builds pvCustomOptions; elsewhere it stays null and its
                    // show calls do nothing.
                    initMeetOptionPicker()

                    administrativeArea = SpUtil.getString("station_administrativeArea", "")
                    deliver = "1"
                    getOnAddress = SpUtil.getString("station_getOnAddress", "")
                    getOnLat = SpUtil.getString("station_getOnLat", "0.0").toDouble()
                    getOnLon = SpUtil.getString("station_getOnLon", "0.0").toDouble()
                    trainNum = SpUtil.getString("station_trainNumber", "")
                } else if (SpUtil.getInt("station_deliver", 1) == 2) {
                    orderType = 1
                    cl_sctf_plan_time.visibility = View.VISIBLE

                    if (planGetOnTime != "") {
                        tv_sctf_plan_time.text = "${getWeek(planGetOnTime)}${planGetOnTime.substring(
                            11,
                            16
                        )}"
                        serviceType = 12
                    } else {
                        tv_sctf_plan_time.text = "立即用车"
                        serviceType = 11
                    }
                    mViewModel.initTimeData()

                    administrativeArea = SpUtil.getString("administrativeArea", "")
                    deliver = "2"
                    getOnAddress = SpUtil.getString("getOnAddress", "")
                    getOnLat = SpUtil.getString("getOnLat", "0.0").toDouble()
                    getOnLon = SpUtil.getString("getOnLon", "0.0").toDouble()
                    trainNum = ""
                } else {
                    administrativeArea = SpUtil.getString("administrativeArea", "")
                    getOnAddress = SpUtil.getString("getOnAddress", "")
                    getOnLat = SpUtil.getString("getOnLat", "0.0").toDouble()
                    getOnLon = SpUtil.getString("getOnLon", "0.0").toDouble()
                }
            }
            3 -> {
                cl_sctf_plan_time.visibility = View.VISIBLE

                // With a time, the order is a booking (12); without one, it is instant (11), and
                // the picker's extra button can switch back to this case.
                if (planGetOnTime != "") {
                    serviceType = 12
                    orderType = 1
                    tv_sctf_plan_time.text = "${getWeek(planGetOnTime)}${planGetOnTime.substring(
                        11,
                        16
                    )}"
                } else {
                    serviceType = 11
                    orderType = 1
                    tv_sctf_plan_time.text = "立即用车"
                }
                mViewModel.initTimeData()
                initOptionPicker()

                passengerName = SpUtil.getString("call_passengerName", "")
                passengerPhone = SpUtil.getString("call_passengerPhone", "")
                // These call_* values are removed after a successful order, so the next mode 3
                // order starts with empty passenger fields and firstPassenger 1.
                firstPassenger = SpUtil.getInt("call_firstPassenger", 1)

                // The label shows "name,phone" when both are set, the phone alone when only it is
                // set, and the default prompt otherwise, including when only a name is set.
                if (passengerPhone != "" && passengerName != "") {
                    tv_sctf_other_call.text = "${passengerName},${passengerPhone}"
                } else if (passengerPhone != "" && passengerName == "") {
                    tv_sctf_other_call.text = "$passengerPhone"
                } else {
                    tv_sctf_other_call.text = "为他人叫车"
                }

                administrativeArea = SpUtil.getString("administrativeArea", "")
                getOnAddress = SpUtil.getString("getOnAddress", "")
                getOnLat = SpUtil.getString("getOnLat", "0.0").toDouble()
                getOnLon = SpUtil.getString("getOnLon", "0.0").toDouble()
            }
            else -> {
                administrativeArea = SpUtil.getString("administrativeArea", "")
                getOnAddress = SpUtil.getString("getOnAddress", "")
                getOnLat = SpUtil.getString("getOnLat", "0.0").toDouble()
                getOnLon = SpUtil.getString("getOnLon", "0.0").toDouble()
            }
        }

        // The drop-off point is read for every mode, and it is read again in the route-event
        // observer before each estimate request.
        getOffAddress = SpUtil.getString("getOffAddress", "")
        getOffLat = SpUtil.getString("getOffLat", "0.0").toDouble()
        getOffLon = SpUtil.getString("getOffLon", "0.0").toDouble()

        // The map fragment receives the mode and the default current coordinates from the fields
        // below, not the pick-up point.
        loadRootFragment(
            R.id.fl_sctf_map,
            BaiduMap2Fragment.newInstance(mode, mCurrentLantitude, mCurrentLongitude)
        )
        rv_sctf_content.layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_sctf_content.adapter = carTypeAdapter
        // Tapping a card that is already selected opens CarFareEstimateActivity with that
        // estimate; tapping any other card makes it the only selected one and copies its fareId,
        // vehicleType and totalAmount into the order fields.
        carTypeAdapter.setOnItemChildClickListener { _, view, p ->
            when (view.id) {
                R.id.cv_sctf_ssx -> {
                    // Index p comes from the adapter, which was given this same list, so p is
                    // within estimatedPriceList.
                    if (estimatedPriceList!![p].isChose!!) {
                        val intent = Intent(_mActivity, CarFareEstimateActivity::class.java)
                        intent.putExtra("estimated", estimatedPriceList?.get(p) as Serializable?)
                        startActivity(intent)
                    } else {
                        //变成选择状态
                        estimatedPriceList!![p].isChose = true
                        // Clearing every other entry keeps exactly one selected card, which the
                        // adapter redraws from the isChose flags.
                        for (i in estimatedPriceList!!.indices) {
                            if (i != p) {
                                estimatedPriceList!![i].isChose = false
                            }
                        }
                        // totalAmount must be non-null and numeric, because !! and toFloat throw
                        // otherwise.
                        payableAmount = estimatedPriceList!![p].totalAmount!!.toFloat()
                        carTypeAdapter.setNewData(estimatedPriceList)
                        fareId = estimatedPriceList!![p].fareId
                        vehicleType = estimatedPriceList!![p].vehicleType
                    }
                }
            }
        }
        if (SpUtil.getInt("orgMemberId", 0) != 0) {//企业账户
            cv_sctf_enterprise.visibility = View.GONE
            tv_sctf_department.text = SpUtil.getString("userName", "")
        } else {
            cv_sctf_enterprise.visibility = View.GONE
        }
    }

    override fun initData() {
        // Each click stream uses throttleFirst, so only the first tap in any one-second window is
        // handled, which stops repeated taps from opening a screen or submitting an order twice.
        cv_sctf_enterprise.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent()
            intent.setClass(_mActivity, EnterpriseAccountBalanceActivity::class.java)
            startActivity(intent)
        }
        iv_stf_location.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Only posts the string "location" on the map_location_change2 channel; any reaction
            // happens in whoever observes that channel.
            LiveEventBus.get<String>("map_location_change2").post("location")
        }
        tv_oof_back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            pop()
        }

        tv_sctf_other_call.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            Tools.hideInputMethod(_mActivity)
            // Request code 1001 is handled in onFragmentResult, which writes the returned contact
            // back into passengerName, passengerPhone and firstPassenger.
            startForResult(PassengerInformationFragment.newInstance(passengerName, passengerPhone, firstPassenger), 1001)
        }

        tv_sctf_other.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            Tools.hideInputMethod(_mActivity)
            // Request code 1002 comes back to onFragmentResult with the luggage, child and people
            // counts, and the current values are passed in so the child screen can show them.
            startForResult(OtherRequirementsFragment.newInstance(largeLuggage, numOfChild, numOfPeople), 1002)
        }
        tv_sctf_call_car.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // serviceType is recomputed here because the time picker may have set or cleared
            // planGetOnTime after initView ran.
            if (mode == 2 && SpUtil.getInt("station_deliver", 1) == 2) {
                serviceType = if (planGetOnTime != "") {
                    12
                } else {
                    11
                }
            }

            if (mode == 3) {
                serviceType = if (planGetOnTime != "") {
                    12
                } else {
                    11
                }
            }

            // Mode 1 is booking only, so without a chosen time it shows a toast and does not
            // submit.
            if (mode == 1 && planGetOnTime == "") {
                XToast.showCustomToast(_mActivity, "请选择预约时间")
                return@subscribe
            }

            // In the meet-at-arrival flow, the first press opens the offset picker until an offset
            // has been chosen; later presses submit, and the handler always returns here.
            if (mode == 2 && SpUtil.getInt("station_deliver", 1) == 1) {
                if (isChoseMode2_1) {

                    if (fareId != 0) {
                        submitOrder()
                    }
                } else {
                    pvCustomOptions?.show()
                }
                return@subscribe
            }


            // fareId stays 0 until an estimate has been received or a card has been tapped, so no
            // order is sent before that.
            if (fareId != 0) {
                submitOrder()
            }
        }

        // The meet flow reuses its minute-offset picker; other modes rebuild the time lists and
        // the picker before each show, so the first level's dates are computed again on every
        // open.
        cl_sctf_plan_time.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (mode == 2 && SpUtil.getInt("station_deliver", 1) == 1) {
                pvCustomOptions?.show()
            } else {
                mViewModel.initTimeData()
                initOptionPicker()
                pvOptions?.show()
            }
        }
        // This observer is the only place that requests estimates; it is registered with this
        // fragment as lifecycle owner, so events are delivered only while the fragment is active.
        LiveEventBus.get("estimatedPriceAppRouteLine", EstimatedPriceAppRouteLineEvent::class.java)
            .observe(this, Observer {
                getOffAddress = SpUtil.getString("getOffAddress", "")
                getOffLat = SpUtil.getString("getOffLat", "0.0").toDouble()
                getOffLon = SpUtil.getString("getOffLon", "0.0").toDouble()
                if ((mode == 2 && SpUtil.getInt("station_deliver", 1) == 2) || mode == 3) {
                    serviceType = if (planGetOnTime != "") {
                        12
                    } else {
                        11
                    }
                }
                // canalAppKey and pointType are sent as the fields currently hold them; it.list is
                // the route from the event and is passed through unchanged.
                mViewModel.estimatedPriceAppV3(administrativeArea, canalAppKey, getOffAddress, getOffLat, getOffLon, getOnAddress, getOnLat, getOnLon, orderType, planGetOnTime, pointType, it.list, serviceType)
            })
    }

    // canalAppKey and pointType are set again to their initial values right before the request;
    // the remaining arguments are the fields as last set by initView, the pickers, the list clicks
    // and the fragment results.
    private fun submitOrder() {
        canalAppKey = "user_android"
        pointType = 2
        mViewModel.submitOrder(administrativeArea, canalAppKey, deliver, driveMile, driveTime, fareId, firstPassenger, getOffAddress, getOffLat, getOffLon, getOnAddress, getOnLat, getOnLon, largeLuggage, numOfChild, numOfPeople, orderType, passengerName, passengerPhone, payableAmount, planGetOnTime, pointType, serviceType, trainNum, vehicleType)
    }

    // Registers four observers: estimate success and error, and order success and error.
    override fun startObserve() {
        super.startObserve()
        val viewModel = mViewModel
        viewModel.mEstimatedPriceSuccess.observe(this, Observer {
            // A null or empty result changes nothing, so the previous list, selection and fare
            // stay in place.
            if (it != null && it.isNotEmpty()) {
                estimatedPriceList?.clear()
                estimatedPriceList?.addAll(it)

                // The first estimate becomes the selected one, and its values become the defaults
                // for submitOrder; the other entries keep the isChose values they arrived with.
                estimatedPriceList!![0].isChose = true

                fareId = estimatedPriceList!![0].fareId
                vehicleType = estimatedPriceList!![0].vehicleType
                payableAmount = estimatedPriceList!![0].totalAmount!!.toFloat()
                driveMile = estimatedPriceList!![0].distance
                driveTime = estimatedPriceList!![0].duration


                carTypeAdapter.setNewData(estimatedPriceList)
                // Builds HTML text with grey labels and black values, showing the distance and
                // duration formatted by AMapUtil; it is shown in tv_oof_back, the same view whose
                // click pops this fragment.
                val sumInfoHtml: String = "<font color='#73828D'>全程</font><font color='#000000'>" +
                        AMapUtil.getFriendlyLength(driveMile) + " </font>" + "<font color='#73828D'>约</font><font color='#000000'>" +
                        AMapUtil.getFriendlyTime(driveTime) + "</font>"
                // The raw driveMile and driveTime are also posted so other listeners, such as the
                // map, get the same route figures.
                LiveEventBus.get<RouteLineTimeAndDistanceEvent>("RouteLineTimeAndDistanceEvent").post(RouteLineTimeAndDistanceEvent(driveMile, driveTime))
                tv_oof_back.text = Html.fromHtml(sumInfoHtml)
            }
        })
        viewModel.mEstimatedPriceError.observe(this, Observer {
            if (it != null) {
                // Error code 110004 is passed to setLogin together with its message; any other
                // error is only shown as a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
            }
        })

        //下单
        viewModel.mSubmitOrderSuccess.observe(this, Observer {
            // The host activity is finished before the toast, and the toast still uses it as
            // context.
            _mActivity.finish()
            XToast.showCustomToast(_mActivity, "下单成功")
            // Only instant orders in mode 0 save the pick-up city under
            // call_again_administrativeArea.
            if (mode == 0) {
                SpUtil.saveValue("call_again_administrativeArea", administrativeArea)
            }
            LiveEventBus.get<Boolean>("refreshDefaultData").post(true)

            // Clearing the stored passenger makes the next mode 3 order start with the default
            // call-for-others label.
            SpUtil.remove("call_passengerName")
            SpUtil.remove("call_passengerPhone")
            SpUtil.remove("call_firstPassenger")
        })

        viewModel.mSubmitOrderError.observe(this, Observer {
            if (it != null) {
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
            }
        })
    }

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

    // Handles results from the passenger screen (1001) and the extra-requirements screen (1002); a
    // null bundle or any other code is ignored.
    @SuppressLint("SetTextI18n")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 1001 && data != null) {
            passengerName = data.getString("contactName", "")
            passengerPhone = data.getString("phoneNum", "")
            firstPassenger = data.getInt("firstPassenger", 1)
            if (passengerPhone != "" && passengerName != "") {
                tv_sctf_other_call.text = "${passengerName},${passengerPhone}"
            } else if (passengerPhone != "" && passengerName == "") {
                tv_sctf_other_call.text = "$passengerPhone"
            } else {
                tv_sctf_other_call.text = "为他人叫车"
            }
        } else if (requestCode == 1002 && data != null) {
            largeLuggage = data.getInt("largeLuggage", 0)
            numOfPeople = data.getInt("numOfPeople", 0)
            numOfChild = data.getInt("numOfChild", 0)

            // Each part ends in a separator and the last character is cut off. For example,
            // largeLuggage 1, numOfChild 2 and numOfPeople 0 build "大件行李，2婴童，", which is shown as
            // "大件行李，2婴童"; with nothing set, the default label returns.
            var result = ""
            if (largeLuggage == 1) {
                result += "大件行李，"
            }
            if (numOfChild > 0) {
                result += "${numOfChild}婴童，"
            }
            if (numOfPeople > 0) {
                result += "${numOfPeople}人,"
            }
            if (result != "") {
                tv_sctf_other.text = result.substring(0, result.length - 1)
            } else {
                tv_sctf_other.text = "其它要求"
            }
        }
    }

    // Picker for the meet-at-arrival flow; it is non-null only after initMeetOptionPicker has run
    // in mode 2 with station_deliver 1.
    var pvCustomOptions: OptionsPickerView<Any>? = null
    private fun initMeetOptionPicker() {//条件选择器初始化，自定义布局
        pvCustomOptions = OptionsPickerBuilder(
            _mActivity,
            OnOptionsSelectListener { options1, _, _, _ ->
                tv_tnco_chose_time_dialog?.text = "到达后${cardItem[options1]}用车"
                tv_sctf_plan_time.text = "到达后${cardItem[options1]}用车"
                isChoseMode2_1 = true
                // The parsed minute offset and the arrival time kept in planGetOnTimeMeet go to
                // DateUtils.getRealEndTate, and the string form of its result becomes
                // planGetOnTime, which submitOrder sends.
                val end = DateUtils.getRealEndTate(planGetOnTimeMeet, cardItem[options1].substring(0, 2).toInt())
                planGetOnTime = end.toString()
            })
            .setLayoutRes(R.layout.pickerview_custom_chose_time3) { v: View ->
                //自定义布局
                tv_tnco_chose_time_dialog = v.findViewById<View>(R.id.tv_tnco_chose_time_dialog) as TextView
                val llContent: LinearLayout = v.findViewById(R.id.ll_tnco_content)
                // An empty click listener makes the content area clickable, so taps inside it are
                // consumed there instead of reaching the views behind it.
                llContent.setOnClickListener {  }
                // returnData hands the current wheel position to the select listener above, which
                // sets the label, the flag and the time; the picker is then dismissed.
                tv_tnco_chose_time_dialog?.setOnClickListener {
                    pvCustomOptions?.returnData()
                    pvCustomOptions?.dismiss()
                }
                // The dialog label starts with the first offset, matching the wheel's initial
                // position.
                tv_tnco_chose_time_dialog?.text = "到达后${cardItem[0]}用车"
            }
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, _, _ ->
                tv_tnco_chose_time_dialog?.text = "到达后${cardItem[options1]}用车"
            })
            .isDialog(false) //是否显示为对话框样式
            .setOutSideCancelable(false)
            .setLineSpacingMultiplier(2.5f)
            .build()
        // A one-level picker built from cardItem, so options1 indexes cardItem directly.
        pvCustomOptions?.setPicker(cardItem)
    }

    // Builds a three-level picker from the view model lists: the first level's labels are compared
    // with 今天, 明天 and 后天 to add 0, 1 or 2 days, and the second and third levels are joined with
    // ":" to form the time.
    private fun initOptionPicker() {//条件选择器初始化，自定义布局
        pvOptions = OptionsPickerBuilder(
            _mActivity,
            OnOptionsSelectListener { options1, options2, options3, _ ->
                var date = "${mViewModel.options2Items[options1][options2]}:${mViewModel.options3Items[options1][options2][options3]}"
                //返回的分别是三个级别的选中位置

                if (mViewModel.options1Items[options1] == "今天") {
                    val c: Calendar = Calendar.getInstance()
                    val df = SimpleDateFormat("yyyy-MM-dd")
                    // For 明天 with second-level "09" and third-level "30", planGetOnTime becomes
                    // tomorrow's yyyy-MM-dd followed by " 09:30:00", and the label shows its
                    // weekday and "09:30". A first-level label other than these three leaves
                    // planGetOnTime unchanged.
                    planGetOnTime = "${df.format(c.time)} $date:00"

                    tv_sctf_plan_time.text = "${getWeek(planGetOnTime)} ${planGetOnTime.substring(11, 16)}"
                } else if (mViewModel.options1Items[options1] == "明天") {
                    val c: Calendar = Calendar.getInstance()
                    c.add(Calendar.DATE, 1);
                    val df = SimpleDateFormat("yyyy-MM-dd")
                    planGetOnTime = "${df.format(c.time)} $date:00"

                    tv_sctf_plan_time.text = "${getWeek(planGetOnTime)} ${planGetOnTime.substring(11, 16)}"
                } else if (mViewModel.options1Items[options1] == "后天") {
                    val c: Calendar = Calendar.getInstance()
                    c.add(Calendar.DATE, 2);
                    val df = SimpleDateFormat("yyyy-MM-dd")
                    planGetOnTime = "${df.format(c.time)} $date:00"

                    tv_sctf_plan_time.text = "${getWeek(planGetOnTime)} ${planGetOnTime.substring(11, 16)}"
                }
            })
            .setLayoutRes(R.layout.pickerview_custom_chose_time) { v ->
                //自定义布局

                tv_af_chose_time_dialog = v.findViewById<View>(R.id.tv_af_chose_time_dialog) as TextView
                // This button is shown only in mode 3; clicking it clears planGetOnTime, so the
                // call button and the estimate observer then use serviceType 11.
                ctv_af_now_use_car = v.findViewById<View>(R.id.ctv_af_now_use_car) as TextView
                // An empty click listener absorbs taps on the content area; taps outside it close
                // the picker, because setOutSideCancelable is true.
                v.findViewById<View>(R.id.ll_content).setOnClickListener {  }
                if (mode == 3) {
                    ctv_af_now_use_car?.visibility = View.VISIBLE
                }
                ctv_af_now_use_car?.setOnClickListener {
                    planGetOnTime = ""
                    tv_sctf_plan_time?.text = "立即用车"

                    pvOptions?.dismiss()
                }
                // returnData passes the current selection to the select listener before
                // dismissing, so planGetOnTime is set only when this button is tapped.
                tv_af_chose_time_dialog?.setOnClickListener {
                    pvOptions?.returnData()
                    pvOptions?.dismiss()
                }

                val df = SimpleDateFormat("MM月dd日")
                val c: Calendar = Calendar.getInstance()
                // The initial header uses today's date with the first hour and minute entries,
                // which matches setSelectOptions(0, 0, 0).
                tv_af_chose_time_dialog?.text = "${df.format(c.time)} ${mViewModel.options2Items[0][0]}:${mViewModel.options3Items[0][0][0]}出发"
            }
            .setOptionsSelectChangeListener { options1, options2, options3 ->
                val end = "${mViewModel.options2Items[options1][options2]}:${mViewModel.options3Items[options1][options2][options3]}"
                if (mViewModel.options1Items[options1] == "今天") {
                    val df = SimpleDateFormat("MM月dd日")
                    val c: Calendar = Calendar.getInstance()
                    tv_af_chose_time_dialog?.text = "${df.format(c.time)} ${end}出发"
                } else if (mViewModel.options1Items[options1] == "明天") {
                    val df = SimpleDateFormat("MM月dd日")
                    val c: Calendar = Calendar.getInstance()
                    c.add(Calendar.DATE, 1);
                    tv_af_chose_time_dialog?.text = "${df.format(c.time)} ${end}出发"
                } else if (mViewModel.options1Items[options1] == "后天") {
                    val df = SimpleDateFormat("MM月dd日")
                    val c: Calendar = Calendar.getInstance()
                    c.add(Calendar.DATE, 2);
                    tv_af_chose_time_dialog?.text = "${df.format(c.time)} ${end}出发"
                }
            }
            .isDialog(false) //是否显示为对话框样式
            .setOutSideCancelable(true)
            .setDividerColor(resources.getColor(R.color.transparent))
            .setSelectOptions(0, 0, 0)
            .setLineSpacingMultiplier(2.5f)
            .isRestoreItem(true)
            .build<Any>()
        //拖拽时间选择器
        pvOptions?.setPicker(
            mViewModel.options1Items,
            mViewModel.options2Items,
            mViewModel.options3Items
        ) //三级选择器
    }

    // Created lazily on first use in initView; it holds the same estimatedPriceList, passed in
    // each time through setNewData.
    private val carTypeAdapter: CarTypeAdapter by lazy { CarTypeAdapter() }
    // Filled in place by the estimate observer, so the indices used by the card click handler
    // always refer to the latest estimates.
    private var estimatedPriceList: MutableList<EstimatedPriceBean>? = arrayListOf()

    var pvOptions: OptionsPickerView<Any>? = null
    // Used only in the meet-at-arrival flow, as the unchanged base to which the chosen minute
    // offset is added.
    private var planGetOnTimeMeet: String = ""
    private var planGetOnTime: String = ""//未传则为立即用车，传则为预约用车，时间格式为yyyy-MM-dd HH:mm:ss
    private var passengerName: String = ""
    private var passengerPhone: String = ""
    private var firstPassenger: Int = 1 //乘车人与下单人关系
    // Set from the arguments in initView and read again in click handlers, the route observer and
    // the picker layout.
    var mode: Int = 0
    var ctv_af_now_use_car: TextView? = null
    var tv_af_chose_time_dialog: TextView? = null
    var tv_tnco_chose_time_dialog: TextView? = null

    private var largeLuggage: Int = 0
    private var numOfPeople: Int = 0
    private var numOfChild: Int = 0

    private var serviceType: Int = 11 //	服务类型，11为即唤，12为预约
    private var orderType: Int = 1 //	订单类型
    private var deliver: String = "0" //接送服务标识，0为正常叫车
    private var canalAppKey: String = "user_android" // 渠道key；user_android为安卓
    // Sent with both the estimate request and the order.
    private var pointType: Int = 2
    // 0 means no estimate has been chosen, and the call button does not submit while it is 0.
    private var fareId: Int = 0 //预估计费id
    private var vehicleType: Int = 1 //车辆类型
    private var payableAmount: Float = 0f //应付款
    private var driveMile: Int = 0 //行驶里程
    private var driveTime: Int = 0 //	行驶时间
    private var trainNum: String = "" //列车号

    private var getOnLat: Double = 0.0//乘客上车点的纬度
    private var getOnLon: Double = 0.0//乘客上车点的经度
    // The default current coordinates are passed only to the map fragment in initView.
    private var mCurrentLantitude: Double = 31.2794660000 //用户当前的纬度
    private var mCurrentLongitude: Double = 121.6203176000 //用户当前的经度
    private var getOffLat: Double = 0.0//乘客下车点的纬度
    private var getOffLon: Double = 0.0//乘客下车点的经度
    private var administrativeArea: String = "" //	上车点所在的城市
    private var getOnAddress: String = "" //	乘客上车地点
    private var getOffAddress: String = "" //	乘客下车地点

    // Becomes true once a minute offset has been confirmed; until then the call button opens the
    // offset picker instead of submitting.
    private var isChoseMode2_1: Boolean = false
    // The minute offsets for the meet-at-arrival picker, filled in initView before
    // initMeetOptionPicker reads them.
    val cardItem = ArrayList<String>()

    companion object {
        // The two keys written here are read back at the start of initView; an empty planGetOnTime
        // means the flows treat the order as instant unless a time is picked.
        fun newInstance(planGetOnTime: String, mode: Int): SelectCarTypeFragment {
            val fragment = SelectCarTypeFragment()
            val bundle = Bundle()
            bundle.putString("planGetOnTime", planGetOnTime)
            bundle.putInt("mode", mode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
