/*
 * Collects the fields of an official vehicle-use request (car type, start time, duration, boarding
 * and drop-off points, passenger contact, vehicle model and reason) and submits it through
 * OfficialVehiclesViewModel. It sends a new application, or a resubmission when both a
 * flowInstanceId and a WorkflowDto arrive in the arguments. Choices come back three ways: child
 * fragments started with startForResult answer through onFragmentResult by request code,
 * OptionsPickerView wheels write fields in their select callbacks, and LiveData observers react to
 * view-model results. Picking a model chains Baidu reverse geocoding of the boarding point, then
 * provideService, then vehicleType, then a model picker. After each change
 * setSubmitBackGroundColor recolours the submit button from the same six fields the submit handler
 * checks.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.View.OnClickListener
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.VehicleCarTypeBean
import com.jalrenix.general_framework.bean.WorkflowDto
import com.jalrenix.general_framework.ui.fragment.specialtrain.PassengerInformationFragment
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder2
import com.jalrenix.general_framework.util.getToday
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.network.ResponseThrowable
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * The fragment registers itself as the GeoCoder listener in initView, so reverse-geocode answers
 * for the model lookup arrive in onGetReverseGeoCodeResult below.
 */
class VehicleUseApplicationFragment : BaseFragment<OfficialVehiclesViewModel, ViewDataBinding>(),OnGetGeoCoderResultListener {

    /**
     * Each picker is rebuilt from fresh view-model data every time its row is tapped, replacing
     * the previous instance held here.
     */
    var pvOptions: OptionsPickerView<Any>? = null
    var pvTimeDurationOptions: OptionsPickerView<Any>? = null
    var selectModelOptions: OptionsPickerView<Any>? = null
    var workflowDto: WorkflowDto? = null
    /**
     * Built as "yyyy-MM-dd HH:mm:00" by the time picker and the new-application path; an empty
     * value blocks both the model lookup and submission.
     */
    var planGetOnTime: String = ""
    /**
     * Duration in minutes; 0 means not chosen, and both submit and setSubmitBackGroundColor treat
     * it as missing.
     */
    private var planUserDurationMin = 0
    private var reason = ""
    private var flowInstanceId = ""
    private var getOffAddress: String = ""
    private var getOffLat: Double = 0.0
    private var getOffLon: Double = 0.0
    private var getOnAddress: String = ""
    /**
     * On the resubmit path these hold Baidu coordinates converted from the workflow's GPS values;
     * a latitude of 0.0 makes the model row ask for a boarding point first.
     */
    var getOnLat: Double = 0.0
    var getOnLon: Double = 0.0
    /**
     * 5 means no car type chosen: submit refuses it, and it is also the default when the type
     * fragment returns no value.
     */
    private var ruleType: Int = 5
    private var useCarTypeText: String = "请选择"
    /**
     * Passed unchanged to both userVehicleApply and repeatVehicleApply.
     */
    private var workflowType = 0
    private var passengerMobilePhone: String = ""
    private var passengerName: String = ""
    /**
     * Sent to PassengerInformationFragment and overwritten by its result, defaulting to 1 when the
     * result lacks it.
     */
    private var firstPassenger: Int = 1
    /**
     * Parallel lists kept in the same order: names feed the model wheel, beans let a wheel index
     * be mapped back to its vehicleType.
     */
    val selectModelList = ArrayList<String>()
    val selectModelList2 = ArrayList<VehicleCarTypeBean>()
    /**
     * 100 means no model chosen; the model picker's Cancel button sets it back to 100.
     */
    var vehicleType = 100
    /**
     * Created in initView and destroyed and cleared in onDestroyView.
     */
    private var mGeoCoder: GeoCoder? = null
    /**
     * Set when a model lookup starts. It is cleared on a null reverse-geocode result, on
     * provideServiceSuccess, or on provideServiceError. While it is set, taps on the model row do
     * nothing.
     */
    var isSelectedModel = false

    companion object {
        /**
         * Both values travel in the arguments Bundle so initView can read them back; workflowDto
         * may be null for a new application.
         */
        fun newInstance(flowInstanceId: String, workflowDto: WorkflowDto?): VehicleUseApplicationFragment {
            val fragment = VehicleUseApplicationFragment()
            val bundle = Bundle()
            bundle.putString("flowInstanceId", flowInstanceId)
            bundle.putSerializable("workflowDto", workflowDto)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_vehicle_use_application
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Arguments are read first because the branch at the start of the form setup depends on
        // flowInstanceId and workflowDto.
        arguments?.run {
            flowInstanceId = getString("flowInstanceId", "")
            workflowDto = getSerializable("workflowDto") as WorkflowDto?
        }

        ImmersionBar.with(this).statusBarColor(R.color.bg_layout).barColor(R.color.white).navigationBarDarkIcon(true, 0.2F).statusBarDarkFont(true).fitsSystemWindows(true).init()

        view!!.findViewById<TextView>(R.id.tv_common_new_back).text = "用车申请"
        // Must exist before the model row can start a reverse-geocode request.
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder?.setOnGetGeoCodeResultListener(this)

        // Resubmit path: every field and label is filled from the earlier workflow so the user
        // edits rather than re-enters it.
        if (flowInstanceId != "" && workflowDto != null) {
            getOffAddress = workflowDto!!.getOffAddress.toString()
            getOffLat = workflowDto!!.getOffLat
            getOffLon = workflowDto!!.getOffLon
            view!!.findViewById<TextView>(R.id.tv_vuaa_drop_off_point).text = workflowDto!!.getOffAddress
            getOnAddress = workflowDto!!.getOnAddress
            // Only the boarding point goes through convertGPSToBaidu; the drop-off coordinates
            // above are stored as the workflow holds them.
            val getOnLatLon = AMapUtil.convertGPSToBaidu(
                LatLng(
                    workflowDto!!.getOnLat,
                    workflowDto!!.getOnLon
                )
            )
            getOnLat = getOnLatLon.latitude
            getOnLon = getOnLatLon.longitude

            view!!.findViewById<TextView>(R.id.tv_vuaa_boarding_point).text = workflowDto!!.getOnAddress

            passengerMobilePhone = workflowDto!!.passengerMobilePhone
            passengerName = workflowDto!!.passengerName
            firstPassenger = workflowDto!!.firstPassenger

            // Label shows "phone,name", name alone, or the optional placeholder; a phone without a
            // name falls to the placeholder here, unlike the four-way rule in onFragmentResult.
            if (passengerName != "" && passengerMobilePhone != "") {
                view!!.findViewById<TextView>(R.id.tv_vuaa_valet_call).text = "${passengerMobilePhone},${passengerName}"
            } else if (passengerName != "" && passengerMobilePhone == "") {
                view!!.findViewById<TextView>(R.id.tv_vuaa_valet_call).text = "${passengerName}"
            } else {
                view!!.findViewById<TextView>(R.id.tv_vuaa_valet_call).text = "选填"
            }


            planGetOnTime = workflowDto!!.planGetOnTime

            // The stored planGetOnTime is kept as is and only its display is reformatted by the
            // two helpers.
            view!!.findViewById<TextView>(R.id.tv_vuaa_start_time).text = "${getToday(planGetOnTime)} ${getCreateTimeOrder2(planGetOnTime)}"


            planUserDurationMin = workflowDto!!.planUserDurationMin
            // Minutes are multiplied by 60 before getFriendlyTime, so 90 minutes is passed as
            // 5400.
            view!!.findViewById<TextView>(R.id.tv_vuaa_driving_time).text = AMapUtil.getFriendlyTime(
                planUserDurationMin * 60
            )

            reason = workflowDto!!.reason
            if (reason != null && reason != "")
                view!!.findViewById<EditText>(R.id.et_vuaa_input).setText(reason)

            useCarTypeText = workflowDto!!.ruleTypeName
            ruleType = workflowDto!!.ruleType
            view!!.findViewById<TextView>(R.id.tv_vuaa_vehicle_type).text = useCarTypeText

            // Only codes 1, 2 and 3 get a label here; any other code keeps whatever the layout
            // shows while still being stored.
            vehicleType = workflowDto!!.vehicleType
            if (vehicleType == 1) {
                view!!.findViewById<TextView>(R.id.tv_vuaa_selected_model).text = "舒享型"
            } else if (vehicleType == 2) {
                view!!.findViewById<TextView>(R.id.tv_vuaa_selected_model).text = "尊享型"
            } else if (vehicleType == 3) {
                view!!.findViewById<TextView>(R.id.tv_vuaa_selected_model).text = "商务六座"
            }
        } else {
            //如果单号为空，初始化用车时间数据
            getOnAddress = SpUtil.getString("getOnAddress","")
            // Coordinates are saved as strings and parsed back; the "0.0" default makes latitude
            // 0.0, which the model row treats as no boarding point.
            getOnLat =  SpUtil.getString("getOnLat","0.0").toDouble()
            getOnLon  = SpUtil.getString("getOnLon","0.0").toDouble()
            view!!.findViewById<TextView>(R.id.tv_vuaa_boarding_point)?.text = getOnAddress
            // initTimeData must run before initOptionPicker and before the [0] lookups below,
            // which assume each list has at least one entry.
            mViewModel.initTimeData()
            initOptionPicker()
            view!!.findViewById<TextView>(R.id.tv_vuaa_start_time).text = "${mViewModel.options1Items[0]}${" "}${mViewModel.options2Items[0][0]}${":"}${mViewModel.options3Items[0][0][0]}"
            var calendar = Calendar.getInstance()
            val dateformat1 = SimpleDateFormat("yyyy-MM-dd")
            // Always uses today's date with the first hour and minute items, so hour item "09" and
            // minute item "30" give "yyyy-MM-dd 09:30:00", while the label shows options1Items[0].
            planGetOnTime = dateformat1.format(calendar.time) + " " + mViewModel.options2Items[0][0] + ":" + mViewModel.options3Items[0][0][0] + ":00"
        }
        // Called once after both paths so a fully restored workflow shows the active button
        // immediately.
        setSubmitBackGroundColor()

        // The length cap runs before the emoji filter, limiting the reason to 100 characters.
        view!!.findViewById<EditText>(R.id.et_vuaa_input).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(100),emojiFilter
        )
        view!!.findViewById<EditText>(R.id.et_vuaa_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // With the 100-character filter in place, this toast fires only once the text is
                // exactly at the cap.
                if (s.toString().length >= 100) {
                    XToast.showCustomToast(_mActivity,"已达到输入上限")
                }
                // Every edit updates reason, which both submit calls send as is.
                reason = s.toString()
                setSubmitBackGroundColor()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

    }

    //拦截表情输入
    private var emojiFilter: InputFilter = object : InputFilter {
        // Matches characters in the listed surrogate-pair ranges and in U+2600 to U+27FF.
        var emoji: Pattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE
        )

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returning "" drops the whole inserted chunk if any character in it matches, so
            // pasted text with one emoji is rejected entirely; returning null keeps the input.
            if (emoji.matcher(source).find()) {
                Toast.makeText(context, "不支持输入表情", Toast.LENGTH_LONG).show()
                return ""
            }
            return null
        }
    }

    override fun initData() {
        //返回键
        view!!.findViewById<TextView>(R.id.tv_common_new_back).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                Tools.hideInputMethod(_mActivity)
                _mActivity.finish()
        }

        //选择用车类型
        view!!.findViewById<View>(R.id.cl_vuaa_vehicle_type).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                Tools.hideInputMethod(_mActivity)

                // Request code 10001 is matched in onFragmentResult to read the chosen rule type
                // and label.
                startForResult(ChoseCarTypeFragment.newInstance(ruleType), 10001)

        }

        //选择用车时间
        view!!.findViewById<View>(R.id.cl_vuaa_start_time).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                Tools.hideInputMethod(_mActivity)

                // Time data and the picker are rebuilt on every tap before showing.
                mViewModel.initTimeData()
                initOptionPicker()
                pvOptions?.show()

        }

        //选择用车时长
        view!!.findViewById<View>(R.id.cl_vuaa_driving_time).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                Tools.hideInputMethod(_mActivity)

                // Same order as the start-time row: duration data first, then the picker that
                // reads it.
                mViewModel.initTimeDurationData()
                initOptionTimeDurationPicker()
                pvTimeDurationOptions?.show()

        }

        //选上车点
        view!!.findViewById<View>(R.id.cl_vuaa_boarding_point).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                Tools.hideInputMethod(_mActivity)
                // "start" and code 10002 return the boarding point; the drop-off row uses "end"
                // and 10003.
                startForResult(OfficialSelectArriveFragment.newInstance("start"), 10002)
        }

        //选下车点
        view!!.findViewById<View>(R.id.cl_vuaa_drop_off_point).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                Tools.hideInputMethod(_mActivity)
                startForResult(OfficialSelectArriveFragment.newInstance("end"), 10003)
        }

        //选择车型
        view!!.findViewById<View>(R.id.cl_vuaa_selected_model).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            Tools.hideInputMethod(_mActivity)
            // The lookup needs both a boarding point and a start time, since provideService and
            // vehicleType are called with them.
            if (getOnLat == 0.0){
                XToast.showCustomToast(_mActivity,"请先选择上车点")
            }else if (planGetOnTime == ""){
                XToast.showCustomToast(_mActivity,"请先选择用车开始时间")
            }else{
                if (!isSelectedModel){
                    // Set before the request so further taps are ignored until a null geocode
                    // result, provideServiceSuccess or provideServiceError clears it.
                    isSelectedModel = true
                    val reverseGeoCodeOption =
                        ReverseGeoCodeOption().location(LatLng(getOnLat,getOnLon))
                    mGeoCoder?.reverseGeoCode(reverseGeoCodeOption)//发起逆地理编码请求
                }
            }
        }

        //选接车人
        view!!.findViewById<View>(R.id.cl_vuaa_valet_call).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            Tools.hideInputMethod(_mActivity)

            // Request code 1001 returns the contact name, phone and firstPassenger.
            startForResult(PassengerInformationFragment.newInstance(passengerName,passengerMobilePhone,firstPassenger), 1001)
        }

        //提交申请
        view!!.findViewById<View>(R.id.tv_vuaa_submit).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                Tools.hideInputMethod(_mActivity)

                // Checks run in a fixed order and only the first missing field is reported; the
                // fields match setSubmitBackGroundColor.
                if (ruleType == 5) {
                    XToast.showCustomToast(_mActivity,"请选择用车类型")
                } else if (planGetOnTime == ""){
                    XToast.showCustomToast(_mActivity,"请选择用车开始时间")
                }else if (planUserDurationMin == 0) {
                    XToast.showCustomToast(_mActivity,"请填写用车用车时长")
                } else if (getOnAddress == "") {
                    XToast.showCustomToast(_mActivity,"请选择上车点")
                } else if (getOffAddress == "") {
                    XToast.showCustomToast(_mActivity,"请选择下车点")
                }
                else if (vehicleType == 100) {
                    XToast.showCustomToast(_mActivity,"请选择车型")
                }
                else {
                    // A non-empty flowInstanceId means resubmitting an existing workflow, so it is
                    // passed as the extra last argument.
                    if (flowInstanceId != "") {
                        mViewModel.repeatVehicleApply(
                            getOffAddress,
                            getOffLat,
                            getOffLon,
                            getOnAddress,
                            getOnLat,
                            getOnLon,
                            passengerMobilePhone,
                            passengerName,
                            firstPassenger,
                            planGetOnTime,
                            planUserDurationMin,
                            reason,
                            ruleType,vehicleType,
                            workflowType,
                            flowInstanceId
                        )
                    } else {

                        mViewModel.userVehicleApply(
                            getOffAddress,
                            getOffLat,
                            getOffLon,
                            getOnAddress,
                            getOnLat,
                            getOnLon,
                            passengerMobilePhone,
                            passengerName,
                            firstPassenger,
                            planGetOnTime,planUserDurationMin,reason,ruleType,vehicleType,workflowType
                        )
                    }
                }

        }
    }

    /**
     * Active style only when all six required fields hold non-sentinel values; otherwise the grey
     * style.
     */
    fun setSubmitBackGroundColor(){
        if (ruleType != 5 && vehicleType != 100 && getOffAddress != "" && getOnAddress != "" && planUserDurationMin != 0 && planGetOnTime != ""){
            view!!.findViewById<TextView>(R.id.tv_vuaa_submit)
                .setBackgroundResource(R.drawable.round_button_56bacf_bg)
        }
        else{
            view!!.findViewById<TextView>(R.id.tv_vuaa_submit)
                .setBackgroundResource(R.drawable.round_c0c4cc_22radius_bg)
        }
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.run {
            // Both the new and repeat submit calls report here; the activity is finished and a
            // Boolean is posted on the "refreshOfficialData" LiveEventBus channel.
            userVehicleApplySuccess.observe(this@VehicleUseApplicationFragment, Observer {

                    it?.let {
                        _mActivity.finish()

                        LiveEventBus.get<Boolean>("refreshOfficialData").post(true)

                        if (flowInstanceId != "") {
                            XToast.showCustomToast(_mActivity,"审批提交成功")
                        } else {
                            XToast.showCustomToast(_mActivity,"审批提交成功")
                        }

                    }

            })
            userVehicleApplyError.observe(this@VehicleUseApplicationFragment, Observer<ResponseThrowable> {
                it?.let {
                    // Code 110004 is handed to setLogin with its message; every other error is
                    // shown as a toast.
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity,it.errorMsg)
                    }
                    // Clearing the value stops LiveData from redelivering the same error when the
                    // observer becomes active again.
                    userVehicleApplyError.value = null
                }
            })
            provideServiceSuccess.observe(this@VehicleUseApplicationFragment, Observer {
                it?.let {
                    //查询车辆型号
                    mViewModel.vehicleType(SpUtil.getString("official_administrativeArea",""),planGetOnTime,getOnLat,getOnLon)

                    provideServiceSuccess.value = null

                    // Cleared once the service check succeeds, so the model row can be tapped
                    // again while vehicleType is still loading.
                    isSelectedModel = false
                }
            })
            provideServiceError.observe(this@VehicleUseApplicationFragment, Observer<ResponseThrowable> {
                it?.let {
                    // Only code 330011 shows its message; any error ends the lookup.
                    if (it.errorCode  == 330011){
                        XToast.showCustomToast(_mActivity,"${it.errorMsg}")
                    }
                    isSelectedModel = false
                    provideServiceError.value = null
                }
            })
            vehicleTypeSuccess.observe(this@VehicleUseApplicationFragment, Observer {
                it?.let {
                    // An empty list changes nothing: the current model and lists stay as they
                    // were.
                    if (it.isNotEmpty()){
                        selectModelList.clear()
                        selectModelList2.clear()
                        for (item in it){
                            selectModelList.add(item.vehicleTypeName)
                        }
                        selectModelList2.addAll(it)
                        initSelectModelOptionPicker()
                        selectModelOptions?.show()
                        // The first model is applied at once, before Finish, so closing with
                        // Finish without scrolling keeps entry 0; Cancel resets it to 100.
                        view!!.findViewById<TextView>(R.id.tv_vuaa_selected_model).text = selectModelList2[0].vehicleTypeName
                        vehicleType = selectModelList2[0].vehicleType
                    }
                    // Cleared so the picker is not shown again when the observer is re-activated.
                    vehicleTypeSuccess.value = null
                }
            })
        }
    }

    fun initSelectModelOptionPicker() {
        //条件选择器
        initCustomableOptionPicker()
    }

    //初始化可自定义条件
    private fun initCustomableOptionPicker() {//条件选择器初始化，自定义布局

        // options1 indexes selectModelList2 directly, which works because the wheel shows
        // selectModelList filled in the same order.
        selectModelOptions = OptionsPickerBuilder(_mActivity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置

                val tx = selectModelList2[options1].vehicleTypeName
                view!!.findViewById<TextView>(R.id.tv_vuaa_selected_model).text = tx
                vehicleType = selectModelList2[options1].vehicleType
            }
        })
            .setLayoutRes(
                R.layout.pickerview_custom_options
            ) { v ->
                val tvFinish = v.findViewById<View>(R.id.tv_finish) as TextView
                val tvTitle = v.findViewById<View>(R.id.tv_title) as TextView
                val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                // Setting a listener makes the content view clickable, so taps inside the panel
                // are consumed there.
                v.findViewById<View>(R.id.ll_vuaf_content).setOnClickListener(object :OnClickListener{
                    override fun onClick(p0: View?) {

                    }
                })
                tvTitle?.text = "选择车型"
                tvFinish.setOnClickListener(object :OnClickListener{
                    override fun onClick(p0: View?) {
                        // returnData sends the current wheel position to the select listener
                        // above, which sets the label and vehicleType before the picker closes.
                        selectModelOptions?.returnData()
                        selectModelOptions?.dismiss()
                        setSubmitBackGroundColor()
                    }
                })
                tvCancel.setOnClickListener(object :OnClickListener{
                    override fun onClick(p0: View?) {
                        selectModelOptions?.dismiss()
                        // Cancel clears the model back to the 100 sentinel and blanks the label,
                        // so submit will ask for a model again.
                        vehicleType = 100
                        view!!.findViewById<TextView>(R.id.tv_vuaa_selected_model).text = ""
                        setSubmitBackGroundColor()
                    }
                })
            }
            .isDialog(false)
            .setOutSideCancelable(false)
            .setLineSpacingMultiplier(2.5f)
            .build()

        // Single-level wheel built from the names only.
        selectModelOptions?.setPicker(selectModelList as List<Any>)

    }

    /**
     * pvOptions
     */
    private fun initOptionPicker() {//条件选择器初始化，自定义布局
        // Builds the picker only when all three levels have data; otherwise a toast shows the
        // three list sizes.
        if (mViewModel.options1Items.size > 0 && mViewModel.options2Items.size > 0 && mViewModel.options3Items.size > 0) {
            pvOptions = OptionsPickerBuilder(_mActivity, object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    option2: Int,
                    options3: Int,
                    v: View?
                ) {
                    //返回的分别是三个级别的选中位置
                    val tx =
                        "${mViewModel.options2Items[options1][option2]}:${mViewModel.options3Items[options1][option2][options3]}"

                    // Only the three day labels set planGetOnTime, each as an offset of 0, 1 or 2
                    // days from now; any other label leaves it unchanged.
                    if (mViewModel.options1Items[options1] == "今天") {

                        var calendar = Calendar.getInstance()
                        val dateformat1 = SimpleDateFormat("yyyy-MM-dd")
                        // tx "14:05" on the first label becomes today's date plus " 14:05:00".
                        planGetOnTime =
                            dateformat1.format(calendar.time) + " " + tx + ":0" + "0"

                        view!!.findViewById<TextView>(R.id.tv_vuaa_start_time)?.text =
                            "${mViewModel.options1Items[options1]} $tx"
                    } else if (mViewModel.options1Items[options1] == "明天") {

                        var calendar = Calendar.getInstance()
                        // Calendar.add rolls over month and year ends, so the next-day date stays
                        // valid.
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        val dateformat1 = SimpleDateFormat("yyyy-MM-dd")
                        planGetOnTime =
                            dateformat1.format(calendar.time) + " " + tx + ":0" + "0"

                        view!!.findViewById<TextView>(R.id.tv_vuaa_start_time)?.text =
                            "${mViewModel.options1Items[options1]} $tx"
                    } else if (mViewModel.options1Items[options1] == "后天") {

                        var calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_MONTH, 2)
                        val dateformat1 = SimpleDateFormat("yyyy-MM-dd")
                        planGetOnTime =
                            dateformat1.format(calendar.time) + " " + tx + ":0" + "0"

                        view!!.findViewById<TextView>(R.id.tv_vuaa_start_time)?.text =
                            "${mViewModel.options1Items[options1]} $tx"
                    }
                }
            })
                .setLayoutRes(
                    R.layout.pickerview_custom_chose_time2
                ) { v ->
                    //自定义布局中的控件初始化及事件处理
                    val tvFinish = v.findViewById<View>(R.id.tv_finish) as TextView
                    val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView

                    tvFinish?.setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View?) {
                            pvOptions?.returnData()
                            pvOptions?.dismiss()
                            setSubmitBackGroundColor()
                        }
                    })

                    tvCancel?.setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View?) {
                            pvOptions?.dismiss()
                            setSubmitBackGroundColor()
                        }
                    })
                }
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(resources.getColor(R.color.transparent))
                .setSelectOptions(0, 0, 0)
                .setLineSpacingMultiplier(2.5f)
                .isRestoreItem(true)
                .build()
            // The three nested lists form the day, hour and minute wheels; the select callback
            // indexes them with the same positions.
            pvOptions?.setPicker(
                mViewModel.options1Items as ArrayList<Any>,
                mViewModel.options2Items as List<List<Any>>,
                mViewModel.options3Items as List<List<List<Any>>>
            )
        } else {
            XToast.showCustomToast(_mActivity,"${mViewModel.options1Items.size}--${mViewModel.options2Items.size}--${mViewModel.options3Items.size}")

        }
    }

    /**
     * pvTimeDurationOptions
     */
    private fun initOptionTimeDurationPicker() {//条件选择器初始化，自定义布局
        // Same guard as the start-time picker, over the duration lists.
        if (mViewModel.options1TimeItems.size > 0 && mViewModel.options2TimeItems.size > 0 && mViewModel.options3TimeItems.size > 0) {
            pvTimeDurationOptions = OptionsPickerBuilder(_mActivity, object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    option2: Int,
                    options3: Int,
                    v: View?
                ) {
                    //返回的分别是三个级别的选中位置

                    val minute1 = mViewModel.options2TimeItems[options1][option2].toInt() * 60
                    // Hour and minute items are parsed as integers, so each must hold digits only.
                    val minute2 = mViewModel.options3TimeItems[options1][option2][options3].toInt()
                    // For hour item "2" and minute item "30", minute1 is 120 and minute is 150.
                    val minute = minute1 + minute2
                    // An empty day label means the duration is under a day and only hours and
                    // minutes count.
                    if (mViewModel.options1TimeItems[options1] == "") {
                        planUserDurationMin = minute
                        view!!.findViewById<TextView>(R.id.tv_vuaa_driving_time).text = AMapUtil.getFriendlyTime(
                            planUserDurationMin * 60
                        )
                    } else {
                            // Drops the label's last character and parses the rest as days; a "3"
                            // followed by one unit character gives 3*24*60 = 4320, so with 150 the
                            // total is 4470 minutes.
                            val day = mViewModel.options1TimeItems[options1].substring(0,mViewModel.options1TimeItems[options1].length -1).toInt() * 24 * 60
                            planUserDurationMin = minute + day
                        view!!.findViewById<TextView>(R.id.tv_vuaa_driving_time).text = AMapUtil.getFriendlyTime(
                            planUserDurationMin * 60
                        )
                    }
                }
            })
                .setLayoutRes(
                    R.layout.pickerview_custom_chose_time2
                ) { v ->
                    //自定义布局中的控件初始化及事件处理
                    val tvFinish = v.findViewById<View>(R.id.tv_finish) as TextView
                    val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView

                    tvFinish?.setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View?) {
                            pvTimeDurationOptions?.returnData()
                            pvTimeDurationOptions?.dismiss()
                            setSubmitBackGroundColor()
                        }
                    })

                    tvCancel?.setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View?) {
                            pvTimeDurationOptions?.dismiss()
                            setSubmitBackGroundColor()
                        }
                    })
                }
                .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {

                    }
                })
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(resources.getColor(R.color.transparent))
                .setSelectOptions(0, 0, 0)
                .setLineSpacingMultiplier(2.5f)
                .setLabels("", "小时", "分钟")
                .isRestoreItem(true)
                .build()
            pvTimeDurationOptions?.setPicker(
                mViewModel.options1TimeItems as ArrayList<Any>,
                mViewModel.options2TimeItems as List<List<Any>>,
                mViewModel.options3TimeItems as List<List<List<Any>>>
            )
        } else {
            XToast.showCustomToast(_mActivity,"${mViewModel.options1TimeItems.size}--${mViewModel.options2TimeItems.size}--${mViewModel.options3TimeItems.size}")

        }
    }

    /**
     * Results are matched by request code; a null Bundle is ignored, leaving all fields unchanged.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 10001 && data != null) {
            useCarTypeText = data.getString("useCarTypeText", "请选择")
            // Missing extras fall back to the "please choose" text and the 5 sentinel, so the form
            // returns to unselected.
            ruleType = data.getInt("useCarType", 5)
            view!!.findViewById<TextView>(R.id.tv_vuaa_vehicle_type).text = useCarTypeText
            setSubmitBackGroundColor()
        } else if (requestCode == 1001 && data != null) {
            passengerName = data.getString("contactName", "")
            passengerMobilePhone = data.getString("phoneNum", "")
            firstPassenger = data.getInt("firstPassenger", 1)
            // Unlike initView, a phone number without a name is shown on its own here.
            if(passengerName != "" && passengerMobilePhone != ""){
                view!!.findViewById<TextView>(R.id.tv_vuaa_valet_call).text = "${passengerMobilePhone},${passengerName}"
            }else if(passengerName != "" && passengerMobilePhone == "")
            {
                view!!.findViewById<TextView>(R.id.tv_vuaa_valet_call).text = "${passengerName}"
            } else if (passengerName == "" && passengerMobilePhone != "") {
                view!!.findViewById<TextView>(R.id.tv_vuaa_valet_call).text = "${passengerMobilePhone}"
            } else {
                view!!.findViewById<TextView>(R.id.tv_vuaa_valet_call).text = "选填"
            }
            setSubmitBackGroundColor()
        } else if (requestCode == 10002 && data != null) {
            getOnAddress = data.getString("getOnAddress", "")
            // Coordinates are stored as returned with no GPS-to-Baidu conversion, and a missing
            // latitude falls back to 0.0, which blocks the model lookup.
            getOnLat = data.getDouble("getOnLat", 0.0)
            getOnLon = data.getDouble("getOnLon", 0.0)
            view!!.findViewById<TextView>(R.id.tv_vuaa_boarding_point).text = getOnAddress
            setSubmitBackGroundColor()
        } else if (requestCode == 10003 && data != null) {
            getOffAddress = data.getString("getOffAddress", "")
            getOffLat = data.getDouble("getOffLat", 0.0)
            getOffLon = data.getDouble("getOffLon", 0.0)
            view!!.findViewById<TextView>(R.id.tv_vuaa_drop_off_point).text =  getOffAddress
            setSubmitBackGroundColor()
        }

    }

    /**
     * Only reverse geocoding is requested in this fragment, so forward results are ignored.
     */
    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
    }

    /**
     * Second step of the model lookup: the boarding point's province, city and district feed
     * provideService.
     */
    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        //行政区划 省,市，县（区）
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.address != null) {
            // Saved as "province,city,district" for the provideServiceSuccess observer, which
            // passes it to vehicleType.
            SpUtil.saveValue("official_administrativeArea",
                reverseGeoCodeResult.addressDetail.province + "," + reverseGeoCodeResult.addressDetail.city + "," + reverseGeoCodeResult.addressDetail.district
            )
            mViewModel.provideService(reverseGeoCodeResult.addressDetail.province+","+reverseGeoCodeResult.addressDetail.city+","+reverseGeoCodeResult.addressDetail.district, 1, 2, getOnLat, getOnLon)
        } else {
            // A null result or null address ends the lookup, so the model row can be tapped again.
            isSelectedModel = false
        }
    }

    /**
     * The GeoCoder is destroyed and cleared before the view goes away.
     */
    override fun onDestroyView() {
        mGeoCoder?.destroy()
        mGeoCoder = null
        super.onDestroyView()
    }

}
