/*
 * ViewModel for an official vehicle-use screen. Most public methods hand one request helper to
 * BaseViewModel.launchGo together with an error handler that toasts the error message and a
 * completion handler, which usually dismisses the dialog. The initTimeData and
 * initTimeDurationData methods build three-level picker data from the clock. Three RxJava interval
 * pollers (price result, driver GPS and driver path plan) each live in their own
 * CompositeDisposable. A poller's disposable is cleared before it restarts, the stop methods clear
 * them, and onCleared disposes all three.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.bean.CompensateBean
import com.jalrenix.general_framework.bean.CopyMeWorkFlowBean
import com.jalrenix.general_framework.bean.DriverPathPlanAndOrderBean
import com.jalrenix.general_framework.bean.GetTabPositionBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.MyTasksBean
import com.jalrenix.general_framework.bean.OrgRuleTypeBean
import com.jalrenix.general_framework.bean.PhoneBean
import com.jalrenix.general_framework.bean.PriceResultBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.bean.SelectAmountIfCancelBean
import com.jalrenix.general_framework.bean.SponsorFlowBean
import com.jalrenix.general_framework.bean.VehicleCarTypeBean
import com.jalrenix.general_framework.bean.VehiclesHomePageBean
import com.jalrenix.general_framework.bean.WorkFlowDetailBean
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.base.BaseViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import dorvalix.wanandroid.model.repository.GeminiRepository

/**
 * Results and errors are exposed as Success/Error LiveData pairs, one pair per request, so a
 * screen can observe each outcome separately.
 */
class OfficialVehiclesViewModel : BaseViewModel() {

    /**
     * Created on first access, so a ViewModel that never calls repository directly never builds
     * one.
     */
    val repository by lazy { GeminiRepository() }

    val businessInfoSuccess = MutableLiveData<List<BillUserOrgBean>>()
    val businessInfoError = MutableLiveData<ResponseThrowable>()
    val vehiclesHomePageSuccess = MutableLiveData<VehiclesHomePageBean>()
    val vehiclesHomePageInfoError = MutableLiveData<ResponseThrowable>()
    val myWorkflowsSuccess = MutableLiveData<List<SponsorFlowBean>>()
    val myWorkflowsError = MutableLiveData<ResponseThrowable>()
    val copyMeWorkFlowSuccess = MutableLiveData<List<CopyMeWorkFlowBean>>()
    val copyMeWorkFlowError = MutableLiveData<ResponseThrowable>()
    val myTasksSuccess = MutableLiveData<List<MyTasksBean>>()
    val myTasksError = MutableLiveData<ResponseThrowable>()
    /**
     * A second task-list pair, kept apart from myTasksSuccess and myTasksError so that getMyTasks
     * and getMyTasks2 results can be observed independently.
     */
    val myTasksSuccess2 = MutableLiveData<List<MyTasksBean>>()
    val myTasksError2 = MutableLiveData<ResponseThrowable>()
    val optTaskSuccess = MutableLiveData<String>()
    val optTaskError = MutableLiveData<ResponseThrowable>()
    val workFlowDetailSuccess = MutableLiveData<WorkFlowDetailBean>()
    val workFlowDetailError = MutableLiveData<ResponseThrowable>()
    val repeatPayApplySuccess = MutableLiveData<String>()
    val repeatPayApplyError = MutableLiveData<ResponseThrowable>()
    val orgRuleTypeSuccess = MutableLiveData<List<OrgRuleTypeBean>>()
    val orgRuleTypeError = MutableLiveData<ResponseThrowable>()
    val userVehicleApplySuccess = MutableLiveData<String>()
    val userVehicleApplyError = MutableLiveData<ResponseThrowable>()
    /**
     * Three-level picker data filled by initTimeData. options2Items[d] lists the hours for day
     * label d, and options3Items[d][h] lists the minutes for hour options2Items[d][h], so the
     * three lists must stay index-aligned.
     */
    val options1Items = ArrayList<String>()
    val options2Items = ArrayList<ArrayList<String>>()
    val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    val cancelFlowSuccess = MutableLiveData<String>()
    val cancelFlowError = MutableLiveData<ResponseThrowable>()
    val provideServiceSuccess = MutableLiveData<String>()
    val provideServiceError = MutableLiveData<ResponseThrowable>()
    val vehicleTypeSuccess = MutableLiveData<List<VehicleCarTypeBean>>()
    val vehicleTypeError = MutableLiveData<ResponseThrowable>()
    /**
     * Same three-level, index-aligned layout as the options above, used for a duration picker and
     * filled by initTimeDurationData.
     */
    val options1TimeItems = ArrayList<String>()
    val options2TimeItems = ArrayList<ArrayList<String>>()
    val options3TimeItems = ArrayList<ArrayList<ArrayList<String>>>()
    val mCurrentOrderSuccess = MutableLiveData<HttpResult<RunningOrderBean>>()
    val mCurrentOrderError = MutableLiveData<ResponseThrowable>()
    val selectAmountIfCancelSuccess1 = MutableLiveData<SelectAmountIfCancelBean>()
    val selectAmountIfCancelError1 = MutableLiveData<ResponseThrowable>()
    val mQueryAXBPhoneSuccess1 = MutableLiveData<PhoneBean>()
    val mQueryAXBPhoneError1 = MutableLiveData<ResponseThrowable>()
    val cancelOrderSuccess1 = MutableLiveData<String>()
    val cancelOrderError1 = MutableLiveData<ResponseThrowable>()
    val mQueryPriceResultSuccess1 = MutableLiveData<PriceResultBean>()
    val mQueryPriceResultError1 = MutableLiveData<ResponseThrowable>()
    var mCompensateSuccess = MutableLiveData<CompensateBean>()
    var mCompensateError = MutableLiveData<ResponseThrowable>()
    val mDriverGpsSuccess = MutableLiveData<GetTabPositionBean>()
    val mDriverGpsError = MutableLiveData<ResponseThrowable>()
    /**
     * Null until the matching poller first starts. Each start clears the old container before
     * replacing it, so only one subscription per poller is live.
     */
    private var driverGpsCompositeDisposable: CompositeDisposable? = null
    private var driverPathPlanCompositeDisposable: CompositeDisposable? = null
    private var compositeDisposable1: CompositeDisposable? = null
    var mDriverPathPlanSuccess = MutableLiveData<DriverPathPlanAndOrderBean>()
    var mDriverPathPlanError = MutableLiveData<ResponseThrowable>()
    /**
     * Snapshot written by getTime4 in GMT+8. month holds Calendar.MONTH unchanged, so it is
     * zero-based: March is stored as "2". hour and min drive the first day's rows in initTimeData.
     */
    var calendars: Calendar? = null
    var year: String? = null
    var month: String? = null
    var day: String? = null
    var hour = 0
    var min = 0
    var second: String? = null


    /**
     * 获取业务/用车人信息
     */
    fun businessInfo() {
        // launchGo arguments are, in order: the request block, the error handler, the completion
        // handler, and a flag. This pattern repeats in every request method below.
        launchGo(
            {
                requestBusinessInfo()
            },
            {
                // The string template turns a null errorMsg into the text "null" rather than
                // skipping the toast.
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     *获取用车首页
     */
    fun getVehiclesHomePage() {
        launchGo(
            {
                getVehiclesHomePageTask()
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     *我发起的申请
     */
    fun getMyWorkFlows(flowInstanceId: Int) {
        launchGo(
            {
                getMyWorkFlowsTask(flowInstanceId)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     *抄送我的申请
     */
    fun getCopyMeWorkFlow(latestTaskId: Int) {
        launchGo(
            {
                copyMeWorkFlow(latestTaskId)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     *查询我的任务
     */
    fun getMyTasks(arrpoveResult: Int, latestTaskId: Int, workflowType: String) {
        launchGo(
            {
                getMyTasksRequest(arrpoveResult, latestTaskId, workflowType)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     *查询我的任务
     */
    fun getMyTasks2(arrpoveResult: Int, latestTaskId: Int, workflowType: String) {
        launchGo(
            {
                getMyTasks2Request(arrpoveResult, latestTaskId, workflowType)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     *审批任务
     */
    fun optTask(reason: String, result: Int, taskId: Int) {
        launchGo(
            {
                optTaskRequest(reason, result, taskId)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() },
            true
        )
    }

    /**
     *流程详情
     */
    fun workflowDetail(flowInstanceId: String) {
        launchGo(
            {
                workflowDetailRequest(flowInstanceId)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() },
            true
        )
    }

    /**
     *重新申请-补差价
     */
    fun repeatPayApply(flowInstanceId: String) {
        launchGo(
            {
                repeatPayApplyTask(flowInstanceId)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() },
            true
        )
    }

    /**
     * 获取用车审批规则
     */
    fun orgRuleType() {
        launchGo(
            {
                // The object is constructed with this ViewModel and then called through its invoke
                // operator, which is what the trailing () does.
                OrgRuleTypeCoroutine(this@OfficialVehiclesViewModel)()
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     *用车申请
     */
    fun userVehicleApply(
        getOffAddress: String,
        getOffLat: Double, getOffLon: Double,
        getOnAddress: String,
        getOnLat: Double, getOnLon: Double,
        passengerMobilePhone: String,
        passengerName: String, firstPassenger: Int,
        planGetOnTime: String, planUserDurationMin: Int, reason: String, ruleType: Int, index: Int, workflowType: Int
    ) {
        // All arguments are positional and several share a type (the four Doubles, and the Ints).
        // Swapping latitude and longitude, or two Int fields, still compiles, so keep this order
        // in step with userVehicleApplyTask's parameter list.
        launchGo(
            {
                userVehicleApplyTask(
                    getOffAddress, getOffLat, getOffLon, getOnAddress, getOnLat, getOnLon,
                    passengerMobilePhone, passengerName, firstPassenger, planGetOnTime, planUserDurationMin, reason,
                    ruleType, index, workflowType
                )
            },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() },
            true
        )
    }

    /**
     *重新申请用车
     */
    fun repeatVehicleApply(
        getOffAddress: String,
        getOffLat: Double,
        getOffLon: Double,
        getOnAddress: String,
        getOnLat: Double,
        getOnLon: Double,
        passengerMobilePhone: String,
        passengerName: String,
        firstPassenger: Int,
        planGetOnTime: String,
        planUserDurationMin: Int,
        reason: String,
        ruleType: Int,
        index: Int,
        workflowType: Int,
        flowInstanceId: String
    ) {
        launchGo(
            {
                // Same positional order as userVehicleApplyTask, with flowInstanceId appended
                // last.
                repeatVehicleApplyTask(
                    getOffAddress, getOffLat, getOffLon, getOnAddress, getOnLat, getOnLon,
                    passengerMobilePhone, passengerName, firstPassenger, planGetOnTime, planUserDurationMin,
                    reason, ruleType, index, workflowType, flowInstanceId
                )
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() },
            true
        )
    }

    //获取当前系统时间
    fun getTime4() {
        //获取Calendar实例
        calendars = Calendar.getInstance()
        //设置为中国时区
        calendars!!.timeZone = (TimeZone.getTimeZone("GMT+8:00"))
        //获取年
        year = calendars!!.get(Calendar.YEAR).toString()
        //获取月
        month = calendars!!.get(Calendar.MONTH).toString()
        //获取日
        day = calendars!!.get(Calendar.DAY_OF_MONTH).toString()
        //获取小时
        hour = calendars!!.get(Calendar.HOUR_OF_DAY)
        //获取分
        min = calendars!!.get(Calendar.MINUTE)
        //获取秒
        second = calendars!!.get(Calendar.SECOND).toString()
    }

    /**
     * Refreshes the clock snapshot first so that today's rows start from the current hour and
     * minute. The three lists are cleared so that repeated calls rebuild them rather than
     * appending duplicates.
     */
    fun initTimeData() {
        getTime4()
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()

        // The day labels mean today, tomorrow and the day after tomorrow. Their order must match
        // the order of the hour lists added below.
        options1Items.add("今天")
        options1Items.add("明天")
        options1Items.add("后天")

        val options2Items01 = ArrayList<String>()//今天剩余的小时
        run {
            // Today's hours run from the current hour through 23, zero-padded below 10. For
            // example, hour 14 gives "14" to "23", which is 10 entries, and hour 23 gives only
            // "23".
            var i1 = hour
            while (i1 <= 23) {
                if (i1 < 10) {
                    options2Items01.add("0$i1")
                } else {
                    options2Items01.add(i1.toString() + "")
                }
                i1++
            }
        }

        val options2Items02 = ArrayList<String>()//小时
        // Tomorrow offers every hour, "00" to "23".
        for (i1 in 0..23) {
            if (i1 < 10) {
                options2Items02.add("0$i1")
            } else {
                options2Items02.add(i1.toString() + "")

            }
        }

        val options2Items03 = ArrayList<String>()//小时
        for (i1 in 0..23) {
            if (i1 < 10) {
                options2Items03.add("0$i1")
            } else {
                options2Items03.add(i1.toString() + "")
            }
        }

        // Index 0 must be today's shortened hour list so that it lines up with "今天" in
        // options1Items.
        options2Items.add(options2Items01)
        options2Items.add(options2Items02)
        options2Items.add(options2Items03)

        for (i2 in options2Items.indices) {//遍历1级
            val options3Items_02 = ArrayList<ArrayList<String>>()

            for (j2 in options2Items[i2].indices) {//遍历1级下面的二级
                val options3Items_03 = ArrayList<String>()
                // Only today's first row, the current hour, is trimmed by the current minute.
                // Every other hour gets the full set of minutes.
                if (i2 == 0 && j2 == 0) {
                    var kk2 = min
                    // Minutes are offered in steps of 10. Above minute 50 only "50" remains.
                    // Otherwise the loop keeps multiples of 10 from min upward: min 23 gives 30,
                    // 40, 50; min 0 gives "00" to "50"; min 41 gives only 50.
                    if (kk2 > 50) {
                        options3Items_03.add("50")
                    } else {
                        while (kk2 <= 59) {
                            if (kk2 % 10 == 0) {
                                if (kk2 == 0) {
                                    options3Items_03.add("0$kk2")
                                } else {
                                    options3Items_03.add(kk2.toString() + "")
                                }
                            }
                            kk2++
                        }
                    }
                } else {

                    // The full minute set is "00", "10", "20", "30", "40", "50". Only 0 gets a
                    // padding zero.
                    for (kk2 in 0..59) {//二级下面的三级分钟(数据源)
                        if (kk2 % 10 == 0) {
                            if (kk2 == 0) {
                                options3Items_03.add("0$kk2")
                            } else {
                                options3Items_03.add(kk2.toString() + "")
                            }
                        }
                    }
                }
                // Appended in hour order, so options3Items_02[j2] belongs to
                // options2Items[i2][j2].
                options3Items_02.add(options3Items_03)
            }
            options3Items.add(options3Items_02)
        }
    }

    /**
     *取消申请
     */
    fun cancelFlow(flowInstanceId: String) {
        launchGo(
            {
                requestCancelFlow(flowInstanceId)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() },
            true
        )
    }

    /**
     *流程消息已读
     */
    fun workflowToRead(taskId: Int) {
        launchGo(
            {
                // Both executeResponse callbacks are empty, so neither outcome it reports changes
                // any state here. Only an exception that reaches launchGo's error handler produces
                // a toast.
                repository.workflowToRead(taskId.toString())
                    .executeResponse(
                        {
                        },
                        {
                        }
                    )
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() },
            true
        )
    }

    /**
     *获取约车权限
     */
    fun provideService(administrativeArea: String, orderType: Int, pointType: Int, lat: Double, lng: Double) {
        launchGo(
            {
                // Constructed with this ViewModel and the request arguments, then invoked. The
                // completion handler is empty, so this call does not dismiss the dialog.
                ProvideServiceCoroutine(this@OfficialVehiclesViewModel, administrativeArea, orderType, pointType, lat, lng)()
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { },
            true
        )
    }

    /**
     *获取车型列表
     */
    fun vehicleType(administrativeArea: String, planGetOnTime: String, getOnLat: Double, getOnLon: Double) {
        launchGo(
            {
                vehicleTypeTask(administrativeArea, planGetOnTime, getOnLat, getOnLon)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() },
            true
        )
    }

    /**
     * Builds the duration picker. Each call clears the three lists first, so the rows never
     * accumulate.
     */
    fun initTimeDurationData() {
        options1TimeItems.clear()
        options2TimeItems.clear()
        options3TimeItems.clear()
        options1TimeItems.add("")
        options1TimeItems.add("1天")
        options1TimeItems.add("2天")
        options1TimeItems.add("4天")
        options1TimeItems.add("5天")

        val options2Items02 = ArrayList<String>()//小时
        // Hours here are plain "0" to "23" with no zero padding, unlike initTimeData.
        for (i1 in 0..23) {
            options2Items02.add(i1.toString() + "")
        }

        // The same list instance is added once per day label, five times in all. Any change to one
        // row's hours therefore shows up in every row.
        options2TimeItems.add(options2Items02)
        options2TimeItems.add(options2Items02)
        options2TimeItems.add(options2Items02)
        options2TimeItems.add(options2Items02)
        options2TimeItems.add(options2Items02)

        for (i2 in options2TimeItems.indices) {//遍历1级
            val options3Items_02 = ArrayList<ArrayList<String>>()

            for (j2 in options2TimeItems[i2].indices) {//遍历1级下面的二级
                val options3Items_03 = java.util.ArrayList<String>()
                // Only the first day row's first hour starts at minute 10, giving 10, 20, 30, 40,
                // 50. That excludes a zero-minute entry from that row.
                if (i2 == 0 && j2 == 0) {


                    for (kk2 in 10..59) {//二级下面的三级分钟(数据源)
                        if (kk2 % 10 == 0) {
                            options3Items_03.add(kk2.toString() + "")
                        }
                    }
                } else {

                    // Every other row gets "0", "10", "20", "30", "40", "50", unpadded.
                    for (kk2 in 0..59) {//二级下面的三级分钟(数据源)
                        if (kk2 % 10 == 0) {
                            options3Items_03.add(kk2.toString() + "")
                        }
                    }
                }
                options3Items_02.add(options3Items_03)
            }
            options3TimeItems.add(options3Items_02)
        }
    }

    /**
     *获取当前行程
     */
    fun getCurrentOrder(orderSeq: String) {
        // The completion handler is empty, so no dialog is dismissed after the current-order
        // request.
        launchGo(
            {
                currentOrder(orderSeq)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            {
            }, false
        )
    }

    /**
     *是否扣费
     */
    fun selectAmountIfCancel(orderSeq: String) {
        launchGo(
            {
                selectAmountIfCancelTask(orderSeq)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     *联系司机
     */
    fun queryAXBPhone(orderSeq: String) {
        // As in getCurrentOrder, nothing runs on completion.
        launchGo(
            {
                queryAXBPhoneTask(orderSeq)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            {
            }, false
        )
    }

    /**
     *取消订单
     */
    fun cancelOrder(orderSeq: String) {
        launchGo(
            {
                cancelOrderLambda(orderSeq)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     *每60秒轮询计价结果
     */
    fun queryPriceResult(orderSeq: String, mode: Int) {
        // Only mode 1 does anything; any other mode returns without polling. A restart clears the
        // previous interval first so that two pollers never run for the same price query.
        if (mode == 1) {
            if (compositeDisposable1 != null && compositeDisposable1 != null) {
                compositeDisposable1!!.clear()
            }
            compositeDisposable1 = CompositeDisposable()
            // interval(0, 60, SECONDS) ticks immediately and then every 60 seconds. By RxJava's
            // default it emits on the computation scheduler, so accept runs off the main thread.
            compositeDisposable1?.add(
                io.reactivex.Observable.interval(0, 60, TimeUnit.SECONDS).subscribe(
                    object :
                        io.reactivex.functions.Consumer<Long> {
                        // t is the tick count and is ignored. Each tick starts a fresh request
                        // through queryPriceResult2, even if the previous request has not
                        // finished.
                        override fun accept(t: Long?) {
                            queryPriceResult2(orderSeq, 1)
                        }
                    }
                )
            )
        }
    }

    /**
     *查询计价结果
     */
    fun queryPriceResult2(orderSeq: String, mode: Int) {
        // The inner call takes one argument, so it resolves to the single-parameter
        // queryPriceResult2 helper rather than to this method. There is no recursion here.
        launchGo(
            {
                queryPriceResult2(orderSeq)
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     * Only mode 1 has a poller. clear() cancels the interval but leaves the container usable,
     * unlike the dispose() in onCleared.
     */
    fun stopDisposable(mode: Int) {
        if (mode == 1) {
            if (compositeDisposable1 != null && compositeDisposable1 != null) {
                compositeDisposable1!!.clear()
            }
        }
    }

    fun getCompensate() {
        launchGo(
            {
                compensate()
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     * Every launchGo handler is empty, so failures are silent.
     */
    fun compensateToRead(id: Int, type: Int) {
        launchGo(
            {
                repository.compensateToRead(id, type).executeResponse(
                    {
                        // On success, 0 is posted on the "refreshMessage" event bus key so that
                        // any subscriber can reload its messages.
                        LiveEventBus.get<Any>("refreshMessage").post(0)//刷新消息
                    },
                    {}
                )
            },
            {
            },
            { },
            false
        )
    }

    /**
     *停止轮询司机轨迹and删除气泡
     */
    fun stopDriverGpsDisposable() {
        // Clears both driver pollers without nulling them, so driverGps and driverPathPlan can
        // start again later. The "removeBitmapCar" event is posted even when no poller was
        // running.
        if (driverGpsCompositeDisposable != null && driverGpsCompositeDisposable != null) {
            driverGpsCompositeDisposable!!.clear()
        }
        if (driverPathPlanCompositeDisposable != null && driverPathPlanCompositeDisposable != null) {
            driverPathPlanCompositeDisposable!!.clear()
        }
        LiveEventBus.get<Any>("removeBitmapCar").post(0)
    }

    /**
     *轮询司机轨迹
     */
    fun driverGps(orderSeq: String, index: Int) {
        // Clearing and then replacing the container stops any earlier GPS poll, for example one
        // for a different orderSeq, before the new one begins.
        if (driverGpsCompositeDisposable != null && driverGpsCompositeDisposable != null) {
            driverGpsCompositeDisposable!!.clear()
        }
        driverGpsCompositeDisposable = CompositeDisposable()
        // Polls every 3 seconds, starting immediately; every result is posted.
        driverGpsCompositeDisposable?.add(
            io.reactivex.Observable.interval(0, 3, TimeUnit.SECONDS).subscribe(DriverGpsConsumer(this, orderSeq, index))
        )
    }

    /**
     *画司机到起点轨迹分，查列表接口所有返回值当参数，当前订单的index和psOrderSeq
     */
    fun driverPathPlan(driverGpsTime: String, psOrderSeq: String, runningOrderBean: RunningOrderBean, index: Int) {
        // Works like driverGps. It restarts a single path-plan poller that ticks at once and then
        // every 3 seconds, giving the consumer this ViewModel, the order details and the index.
        if (driverPathPlanCompositeDisposable != null && driverPathPlanCompositeDisposable != null) {
            driverPathPlanCompositeDisposable!!.clear()
        }
        driverPathPlanCompositeDisposable = CompositeDisposable()
        driverPathPlanCompositeDisposable?.add(
            io.reactivex.Observable.interval(0, 3, TimeUnit.SECONDS)
                .subscribe(DriverPathPlanConsumer(this, driverGpsTime, psOrderSeq, runningOrderBean, index))
        )
    }

    /**
     * dispose() permanently ends all three pollers so that interval ticks stop calling into a
     * ViewModel whose owner is gone. The safe calls skip any poller that never started.
     */
    override fun onCleared() {
        super.onCleared()
        driverGpsCompositeDisposable?.dispose()
        driverPathPlanCompositeDisposable?.dispose()
        compositeDisposable1?.dispose()
    }
}
