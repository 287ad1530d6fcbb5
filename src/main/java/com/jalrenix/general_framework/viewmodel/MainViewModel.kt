/*
 * Runs the app's server requests through a lazily built repository and passes each answer to a
 * pair of LiveData fields, one for success and one for a ResponseThrowable error. Each request
 * runs inside launchGo with a request block, an error block and a completion block. Inside the
 * request block, executeResponse sends the answer to its success or error callback. Requests that
 * several callers share take a mode from 0 to 3 and fill the matching numbered LiveData pair.
 * Polling uses RxJava intervals held in CompositeDisposable fields, which each start method clears
 * before replacing and onCleared disposes.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalrenix.general_framework.bean.CityBean
import com.jalrenix.general_framework.bean.CityServiceBean
import com.jalrenix.general_framework.bean.CompensateBean
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.bean.DriverPathPlanAndOrderBean
import com.jalrenix.general_framework.bean.DriverRouteBean
import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.bean.EmergencyContactNotifyBean
import com.jalrenix.general_framework.bean.GetTabPositionBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.PhoneBean
import com.jalrenix.general_framework.bean.PriceResultBean
import com.jalrenix.general_framework.bean.QueryAdPageBean
import com.jalrenix.general_framework.bean.QueryTrainTickInfo
import com.jalrenix.general_framework.bean.ReverseGeocodingBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.bean.SelectAmountIfCancelBean
import com.jalrenix.general_framework.bean.UserInfoBean
import com.jalrenix.general_framework.bean.VersionBean
import com.jalrenix.general_framework.livedata.SafeMutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.base.BaseViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.jeremyliao.liveeventbus.LiveEventBus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import dorvalix.wanandroid.model.repository.GeminiRepository

/**
 * Holds state shared across calls: the poll containers, the clock fields set by getTime4 and the
 * time picker lists. initTimeData reads hour and min, so it calls getTime4 before it uses them.
 */
class MainViewModel : BaseViewModel() {

    /**
     * Created on first access and then shared by every request method, so all requests here go
     * through one repository instance.
     */
    val repository by lazy { GeminiRepository() }

    //用户信息
    val mUserInfoSuccess = MutableLiveData<UserInfoBean?>()
    val mUserInfoError = MutableLiveData<ResponseThrowable?>()
    /**
     * Loads the user info once. executeResponse passes the unwrapped data to mUserInfoSuccess or
     * the server error to mUserInfoError.
     */
    fun getUserInfo() {
        launchGo({
            val mUserInfo = (repository as GeminiRepository).getDriverUserInfo()
            val aa = mUserInfo
            executeResponse(aa, {
                mUserInfoSuccess.value = it
            }, {
                mUserInfoError.value = it
            })
        }, {
            // A failure with code 1006 reaches observers as ResponseThrowable(1006, "连接超时") on
            // mUserInfoError, so the screen can react to a timeout. Any other failure code only
            // shows a toast.
            when (it?.errorCode) {
                1006 -> {
                    mUserInfoError.value = ResponseThrowable(1006, "连接超时")
                }
                else -> {
                    defUI.toastEvent.postValue(it?.errorMsg.toString())
                }
            }
        }, {

        }, false)
    }

    //行程
    val mRunningOrderSuccess = MutableLiveData<HttpResult<List<RunningOrderBean>>?>()
    val mRunningOrderError = MutableLiveData<ResponseThrowable?>()
    /**
     * Used by driverGps, stopDriverGpsDisposable and onCleared, even though it is declared next to
     * the running-order container.
     */
    private var driverGpsCompositeDisposable: CompositeDisposable? = null
    private var runningOrderCompositeDisposable: CompositeDisposable? = null
    /**
     * Polls the running-order list every 5 seconds, with the first request made immediately. The
     * success branch clears the poll, and so does the completion block that follows every answer,
     * so a new call is needed for another request.
     */
    fun getRunningOrder() {
        // Clearing disposes the previous interval, so a repeated call never leaves two
        // running-order polls ticking. The old container is then replaced by a new one.
        if (null != runningOrderCompositeDisposable) {
            runningOrderCompositeDisposable?.clear()
        }
        runningOrderCompositeDisposable = CompositeDisposable()
        // interval(0, 5, SECONDS) emits tick 0 at once and then one tick every 5 s. Until an
        // answer clears the container, each tick starts its own request, so a reply slower than 5
        // s lets a second request start.
        runningOrderCompositeDisposable?.add(
            Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribe {
                    launchGo({
                        val mRunningOrder = repository.getRunningOrder()
                        val aa = mRunningOrder
                        executeResponse(aa, {
                            if (null != runningOrderCompositeDisposable) {
                                runningOrderCompositeDisposable?.clear()
                            }
                            // Posts the whole HttpResult held in aa, not the unwrapped data in it,
                            // so observers get the envelope around the list.
                            mRunningOrderSuccess.value = aa
                        }, {
                            // The poll is not cleared in this branch. The completion block below
                            // does it.
                            mRunningOrderError.value = it
                        })
                    }, {
                        defUI.toastEvent.postValue(it?.errorMsg.toString())
                    }, {
                        // Also ends the poll here, so an error answer stops polling just as a
                        // success does.
                        if (null != runningOrderCompositeDisposable) {
                            runningOrderCompositeDisposable?.clear()
                        }
                    }, false)
                }
        )
    }

    //检查token是否过期
    val checkTokenSuccess = MutableLiveData<Boolean?>()
    val checkTokenError = MutableLiveData<ResponseThrowable?>()
    /**
     * The completion block dismisses the shared dialog through defUI. Failures only show a toast.
     */
    fun checkToken() {
        launchGo({
            checkTokenRequest()
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {
            defUI.dismissDialog.call()
        }, false)
    }

    /**
     * 取消订单-查询扣款金额
     */
    val selectAmountIfCancelSuccess = MutableLiveData<SelectAmountIfCancelBean?>()
    val selectAmountIfCancelError = MutableLiveData<ResponseThrowable?>()

    val selectAmountIfCancelSuccess1 = MutableLiveData<SelectAmountIfCancelBean?>()
    val selectAmountIfCancelError1 = MutableLiveData<ResponseThrowable?>()

    val selectAmountIfCancelSuccess2 = MutableLiveData<SelectAmountIfCancelBean?>()
    val selectAmountIfCancelError2 = MutableLiveData<ResponseThrowable?>()

    val selectAmountIfCancelSuccess3 = MutableLiveData<SelectAmountIfCancelBean?>()
    val selectAmountIfCancelError3 = MutableLiveData<ResponseThrowable?>()
    /**
     * mode picks which of the four LiveData pairs receives the cancel amount, so up to four
     * callers can ask without seeing each other's answers. For example, mode 2 sets
     * selectAmountIfCancelSuccess2 or selectAmountIfCancelError2. A mode outside 0..3 matches no
     * branch and the answer is dropped.
     */
    fun selectAmountIfCancel(orderSeq: String, mode: Int) {
        launchGo({
            val mSelectAmountIfCancel =
                (repository as GeminiRepository).selectAmountIfCancel(orderSeq)
            val aa = mSelectAmountIfCancel
            executeResponse(aa, {
                when (mode) {
                    0 -> {
                        selectAmountIfCancelSuccess.value = it
                    }
                    1 -> {
                        selectAmountIfCancelSuccess1.value = it
                    }
                    2 -> {
                        selectAmountIfCancelSuccess2.value = it
                    }
                    3 -> {
                        selectAmountIfCancelSuccess3.value = it
                    }
                }
            }, {
                when (mode) {
                    0 -> {
                        selectAmountIfCancelError.value = it
                    }
                    1 -> {
                        selectAmountIfCancelError1.value = it
                    }
                    2 -> {
                        selectAmountIfCancelError2.value = it
                    }
                    3 -> {
                        selectAmountIfCancelError3.value = it
                    }
                }
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {
            defUI.dismissDialog.call()
        }, false)
    }

    /**
     * 取消订单
     */
    val cancelOrderSuccess = MutableLiveData<String?>()
    val cancelOrderError = MutableLiveData<ResponseThrowable?>()

    val cancelOrderSuccess1 = MutableLiveData<String?>()
    val cancelOrderError1 = MutableLiveData<ResponseThrowable?>()

    val cancelOrderSuccess2 = MutableLiveData<String?>()
    val cancelOrderError2 = MutableLiveData<ResponseThrowable?>()

    val cancelOrderSuccess3 = MutableLiveData<String?>()
    val cancelOrderError3 = MutableLiveData<ResponseThrowable?>()
    /**
     * Passes this ViewModel, the order sequence and the mode to CancelOrderCoroutine and runs it
     * inside launchGo. Failures show a toast, and the completion block dismisses the dialog.
     */
    fun cancelOrder(orderSeq: String, mode: Int) {
        launchGo({
            CancelOrderCoroutine(this@MainViewModel, orderSeq, mode).run()
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {
            defUI.dismissDialog.call()
        }, false)
    }

    /**
     * 获取有权限的城市列表
     */
    val mCityListSuccess = SafeMutableLiveData<List<CityBean>?>()
    val mCityListError = SafeMutableLiveData<ResponseThrowable?>()
    /**
     * serviceType goes straight to the repository. The list or the server error goes to the
     * SafeMutableLiveData pair above.
     */
    fun getCityList(serviceType: Int) {
        launchGo({
            val mGetCityList = (repository as GeminiRepository).getCityList(serviceType)
            val aa = mGetCityList
            executeResponse(aa, {
                mCityListSuccess.value = it
            }, {
                mCityListError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    /**
     * 查询指定城市是否有用车服务
     */
    val provideServiceSuccess = SafeMutableLiveData<Void?>()
    val provideServiceError = SafeMutableLiveData<ResponseThrowable?>()
    fun provideService(
        administrativeArea: String,
        orderType: Int,
        pointType: Int,
        lat: Double,
        lng: Double
    ) {
        launchGo({
            val mProvideService = (repository as GeminiRepository).provideService(
                administrativeArea,
                orderType,
                pointType,
                lat,
                lng
            )
            val aa = mProvideService
            executeResponse(aa, {
                provideServiceSuccess.value = it
            }, {
                provideServiceError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //逆地理编码
    val reverseGeocodingSuccess = MutableLiveData<ReverseGeocodingBean?>()
    val reverseGeocodingError = MutableLiveData<ResponseThrowable?>()
    /**
     * lat, lng and type are passed unchanged to the repository. The decoded address goes to
     * reverseGeocodingSuccess.
     */
    fun reverseGeocoding(lat: Double, lng: Double, type: Int) {
        launchGo({
            val mReverseGeocoding = (repository as GeminiRepository).reverseGeocoding(
                lat, lng, type
            )
            executeResponse(mReverseGeocoding, {
                reverseGeocodingSuccess.value = it
            }, {
                reverseGeocodingError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //查询订单详情
    val mCurrentOrderSuccess = MutableLiveData<HttpResult<RunningOrderBean>?>()
    val mCurrentOrderError = MutableLiveData<ResponseThrowable?>()
    /**
     * Like getRunningOrder, this posts the full HttpResult aa, so observers get the envelope
     * around the RunningOrderBean.
     */
    fun getCurrentOrder(orderSeq: String) {
        launchGo({
            val mGetCurrentOrder = repository.getCurrentOrder(orderSeq)
            val aa = mGetCurrentOrder
            executeResponse(aa, {
                mCurrentOrderSuccess.value = aa
            }, {
                mCurrentOrderError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //查询AXB中间号码
    val mQueryAXBPhoneSuccess = MutableLiveData<PhoneBean?>()
    val mQueryAXBPhoneError = MutableLiveData<ResponseThrowable?>()

    val mQueryAXBPhoneSuccess1 = MutableLiveData<PhoneBean?>()
    val mQueryAXBPhoneError1 = MutableLiveData<ResponseThrowable?>()

    val mQueryAXBPhoneSuccess2 = MutableLiveData<PhoneBean?>()
    val mQueryAXBPhoneError2 = MutableLiveData<ResponseThrowable?>()

    val mQueryAXBPhoneSuccess3 = MutableLiveData<PhoneBean?>()
    val mQueryAXBPhoneError3 = MutableLiveData<ResponseThrowable?>()

    /**
     * Uses the same mode routing as selectAmountIfCancel. Mode 0 fills the unnumbered pair, 1 to 3
     * fill the numbered pairs, and any other value drops the answer. Unlike that method, no dialog
     * is dismissed here.
     */
    fun queryAXBPhone(orderSeq: String, mode: Int) {
        launchGo({
            val mQueryAXBPhone = repository.queryAXBPhone(orderSeq)
            val aa = mQueryAXBPhone
            executeResponse(aa, {
                when (mode) {
                    0 -> {
                        mQueryAXBPhoneSuccess.value = it
                    }
                    1 -> {
                        mQueryAXBPhoneSuccess1.value = it
                    }
                    2 -> {
                        mQueryAXBPhoneSuccess2.value = it
                    }
                    3 -> {
                        mQueryAXBPhoneSuccess3.value = it
                    }
                }

            }, {
                when (mode) {
                    0 -> {
                        mQueryAXBPhoneError.value = it
                    }
                    1 -> {
                        mQueryAXBPhoneError1.value = it
                    }
                    2 -> {
                        mQueryAXBPhoneError2.value = it
                    }
                    3 -> {
                        mQueryAXBPhoneError3.value = it
                    }
                }
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //查询车次班次信息
    val queryTrainTickSuccess = MutableLiveData<QueryTrainTickInfo?>()
    val queryTrainTickError = MutableLiveData<ResponseThrowable?>()
    fun queryTrainTickInfo(trainNumber: String, getOnDate: String) {
        launchGo({
            val mQueryTrainTickInfo =
                (repository as GeminiRepository).queryTrainTickInfo(trainNumber, getOnDate)
            val aa = mQueryTrainTickInfo
            executeResponse(aa, {
                queryTrainTickSuccess.value = it
            }, {
                queryTrainTickError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }


    //按mode区分的价格预估轮询
    private var compositeDisposable: CompositeDisposable? = null
    private var compositeDisposable1: CompositeDisposable? = null
    private var compositeDisposable2: CompositeDisposable? = null
    private var compositeDisposable3: CompositeDisposable? = null
    //轮询预估接口
    fun queryPriceResult(orderSeq: String, mode: Int) {
        when (mode) {
            0 -> {
                // For example, calling twice with mode 0 clears the first mode-0 interval before
                // building the second, so only one mode-0 poll ticks.
                if (null != compositeDisposable) {
                    compositeDisposable?.clear()
                }
                compositeDisposable = CompositeDisposable()
                compositeDisposable?.add(
                    Observable.interval(0, 60, TimeUnit.SECONDS)
                        .subscribe {
                            queryPriceResult2(orderSeq, mode)
                        }
                )
            }
            1 -> {
                if (null != compositeDisposable1) {
                    compositeDisposable1?.clear()
                }
                compositeDisposable1 = CompositeDisposable()
                compositeDisposable1?.add(
                    Observable.interval(0, 60, TimeUnit.SECONDS)
                        .subscribe {
                            queryPriceResult2(orderSeq, mode)
                        }
                )
            }
            2 -> {
                if (null != compositeDisposable2) {
                    compositeDisposable2?.clear()
                }
                compositeDisposable2 = CompositeDisposable()
                compositeDisposable2?.add(
                    Observable.interval(0, 60, TimeUnit.SECONDS)
                        .subscribe {
                            queryPriceResult2(orderSeq, mode)
                        }
                )
            }
            3 -> {
                if (null != compositeDisposable3) {
                    compositeDisposable3?.clear()
                }
                compositeDisposable3 = CompositeDisposable()
                compositeDisposable3?.add(
                    Observable.interval(0, 60, TimeUnit.SECONDS)
                        .subscribe {
                            queryPriceResult2(orderSeq, mode)
                        }
                )
            }
        }
    }

    //查询预估接口
    val mQueryPriceResultSuccess = MutableLiveData<PriceResultBean?>()
    val mQueryPriceResultError = MutableLiveData<ResponseThrowable?>()

    val mQueryPriceResultSuccess1 = MutableLiveData<PriceResultBean?>()
    val mQueryPriceResultError1 = MutableLiveData<ResponseThrowable?>()

    val mQueryPriceResultSuccess2 = MutableLiveData<PriceResultBean?>()
    val mQueryPriceResultError2 = MutableLiveData<ResponseThrowable?>()

    val mQueryPriceResultSuccess3 = MutableLiveData<PriceResultBean?>()
    val mQueryPriceResultError3 = MutableLiveData<ResponseThrowable?>()
    /**
     * Runs a single price query and routes the answer by mode, like queryAXBPhone. It is the body
     * of each poll tick and can also be called on its own for one query.
     */
    fun queryPriceResult2(orderSeq: String, mode: Int) {
        launchGo({
            val mQueryPriceResult = repository.queryPriceResult(orderSeq)
            val aa = mQueryPriceResult
            executeResponse(aa, {
                when (mode) {
                    0 -> {
                        mQueryPriceResultSuccess.value = it
                    }
                    1 -> {
                        mQueryPriceResultSuccess1.value = it
                    }
                    2 -> {
                        mQueryPriceResultSuccess2.value = it
                    }
                    3 -> {
                        mQueryPriceResultSuccess3.value = it
                    }
                }
            }, {
                when (mode) {
                    0 -> {
                        mQueryPriceResultError.value = it
                    }
                    1 -> {
                        mQueryPriceResultError1.value = it
                    }
                    2 -> {
                        mQueryPriceResultError2.value = it
                    }
                    3 -> {
                        mQueryPriceResultError3.value = it
                    }
                }
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //停止轮询价格预估
    fun stopDisposable(mode: Int) {
        when (mode) {
            0 -> {
                if (null != compositeDisposable) {
                    compositeDisposable?.clear()
                }
            }
            1 -> {
                if (null != compositeDisposable1) {
                    compositeDisposable1?.clear()
                }
            }
            2 -> {
                if (null != compositeDisposable2) {
                    compositeDisposable2?.clear()
                }
            }
            3 -> {
                if (null != compositeDisposable3) {
                    compositeDisposable3?.clear()
                }
            }
        }
    }

    //司机gps位置数据
    private var driverPathPlanCompositeDisposable: CompositeDisposable? = null
    val mDriverGpsSuccess = MutableLiveData<GetTabPositionBean?>()
    val mDriverGpsError = MutableLiveData<ResponseThrowable?>()

    /**
     * Stops both the driver GPS poll and the path-plan poll. The "removeBitmapCar" event is posted
     * even if nothing was running.
     */
    fun stopDriverGpsDisposable() {
        if (null != driverGpsCompositeDisposable) {
            driverGpsCompositeDisposable?.clear()
        }
        if (null != driverPathPlanCompositeDisposable) {
            driverPathPlanCompositeDisposable?.clear()
        }
        LiveEventBus.get<Any>("removeBitmapCar").post(0)
    }

    //轮询司机gps位置数据
    fun driverGps(orderSeq: String, index: Int) {
        if (null != driverGpsCompositeDisposable) {
            driverGpsCompositeDisposable?.clear()
        }
        driverGpsCompositeDisposable = CompositeDisposable()
        driverGpsCompositeDisposable?.add(
            Observable.interval(0, 3, TimeUnit.SECONDS)
                .subscribe(DriverGpsConsumer(orderSeq, index))
        )
    }

    //订单动画线路模拟接口
    var mDriverPathPlanSuccess = MutableLiveData<DriverPathPlanAndOrderBean?>()
    var mDriverPathPlanError = MutableLiveData<ResponseThrowable?>()
    /**
     * Asks for the path plan every 3 s until the first answer. Success, server error and failure
     * each clear the container, so only the ticks before that answer make requests. driverGpsTime
     * and psOrderSeq stay the same for every tick.
     */
    fun driverPathPlan(
        driverGpsTime: String,
        psOrderSeq: String,
        runningOrderBean: RunningOrderBean,
        index: Int
    ) {
        if (null != driverPathPlanCompositeDisposable) {
            driverPathPlanCompositeDisposable?.clear()
        }
        driverPathPlanCompositeDisposable = CompositeDisposable()
        driverPathPlanCompositeDisposable?.add(
            Observable.interval(0, 3, TimeUnit.SECONDS)
                .subscribe {
                    launchGo({
                        val mDriverPath = repository.driverPathPlan(driverGpsTime, psOrderSeq)
                        val aa = mDriverPath
                        executeResponse(aa, {
                            // Cleared before anything is posted, so no later tick starts another
                            // request once a plan has arrived.
                            driverPathPlanCompositeDisposable?.clear()
                            // Posts psOrderSeq on "driverGps" only when orderStatus is 30, type is in
                            // 125..127 and psOrderSeq is non-empty.
                            if (runningOrderBean.orderStatus == 30 && ((125..127).contains(runningOrderBean.type)) && psOrderSeq.isNotEmpty()) {
                                LiveEventBus.get<Any>("driverGps").post(psOrderSeq)
                            }
                            // Bundles the plan with the caller's runningOrderBean and index, so
                            // observers get back the order and index that started the poll.
                            mDriverPathPlanSuccess.value =
                                DriverPathPlanAndOrderBean(it, runningOrderBean, index)
                        }, {
                            driverPathPlanCompositeDisposable?.clear()
                            mDriverPathPlanError.value = it
                        })
                    }, {
                        // A failed request also ends the poll. A retry needs a new call to
                        // driverPathPlan.
                        driverPathPlanCompositeDisposable?.clear()
                        defUI.toastEvent.postValue(it?.errorMsg.toString())
                    }, {

                    }, false)
                }
        )
    }

    //未查看的优惠券
    val noViewCouponsSuccess = MutableLiveData<List<CouponNewBean?>?>()
    val noViewCouponsError = MutableLiveData<ResponseThrowable?>()
    fun noViewCoupons() {
        launchGo({
            val mNoViewCoupons = repository.noViewCoupons()
            val aa = mNoViewCoupons
            executeResponse(aa, {
                noViewCouponsSuccess.value = it
            }, {
                noViewCouponsError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //检查版本更新
    val appVersionSuccess: MutableLiveData<VersionBean?> = SafeMutableLiveData()
    val appVersionError: MutableLiveData<ResponseThrowable?> = SafeMutableLiveData()
    fun getAppVersion() {
        launchGo({
            val mGetAppVersion = repository.getAppVersion()
            val aa = mGetAppVersion
            executeResponse(aa, {
                appVersionSuccess.value = it
            }, {
                appVersionError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    /**
     * Filled by getTime4. They stay null, or 0 for hour and min, until getTime4 has run.
     */
    var calendars: Calendar? = null
    var year: String? = null
    /**
     * Holds Calendar.MONTH, which counts from 0, so January is stored as "0".
     */
    var month: String? = null
    var day: String? = null
    var second: String? = null
    var hour = 0
    var min = 0

    //获取北京此时此刻（年月日时分秒）
    fun getTime4() {
        calendars = Calendar.getInstance()
        calendars!!.timeZone = TimeZone.getTimeZone("GMT+8:00")
        year = calendars!!.get(Calendar.YEAR).toString()
        month = calendars!!.get(Calendar.MONTH).toString()
        day = calendars!!.get(Calendar.DATE).toString()
        hour = calendars?.get(Calendar.HOUR_OF_DAY)!!
        min = calendars!!.get(Calendar.MINUTE)
        second = calendars!!.get(Calendar.SECOND).toString()
    }

    /**
     * The three lists form a linked picker. options1Items[i] is a day, options2Items[i] holds that
     * day's hours, and options3Items[i][j] holds the minutes for hour j of day i. Their outer
     * indices must stay aligned.
     */
    val options1Items = ArrayList<String>()
    val options2Items = ArrayList<ArrayList<String>>()
    val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    fun initTimeData() {
        this.getTime4()

        // Cleared first, so a repeated call rebuilds the lists instead of appending a second copy.
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()

        // 选项1：今天、明天、后天
        options1Items.add("今天")
        options1Items.add("明天")
        options1Items.add("后天")

        // 选项2--时，当前为今天要把今天已过时间排除掉，明天后天不用排除
        val options_1 = ArrayList<String>()
        // For today, hours start at the next full hour. For example, hour 14 gives "15" to "23",
        // nine entries. Hour 23 falls to the else branch and gives only "23", so today's list is
        // never empty.
        if (hour < 23) {
            var k = hour + 1
            while (k <= 23) {
                // Hours below 10 get a leading zero, so 9 becomes "09" and every entry has two
                // characters.
                if (k < 10) {
                    options_1.add("0$k")
                } else {
                    options_1.add(k.toString())
                }
                k += 1
            }
        } else {
            var k = hour
            while (k <= 23) {
                if (k < 10) {
                    options_1.add("0$k")
                } else {
                    options_1.add(k.toString())
                }
                k += 1
            }
        }

        // 选项2--明天的时
        val options_2 = ArrayList<String>()
        // Tomorrow offers all 24 hours, from "00" to "23".
        var k = 0
        while (k <= 23) {
            if (k < 10) {
                options_2.add("0$k")
            } else {
                options_2.add(k.toString() + "")
            }
            k += 1
        }

        // 选项2--后天的时
        val options_3 = ArrayList<String>()
        // The day after uses the same full 24-hour list, built separately so the two lists are
        // distinct objects.
        var k5 = 0
        while (k5 <= 23) {
            if (k5 < 10) {
                options_3.add("0$k5")
            } else {
                options_3.add(k5.toString() + "")
            }
            k5 += 1
        }

        //把选项1对应的小时list放入itemlist
        options2Items.add(options_1)
        options2Items.add(options_2)
        options2Items.add(options_3)

        // 选项3--分，以10分钟为间隔：
        // 今天的第一个小时从当前分钟起，其余小时从00起
        for (i in options2Items.indices) {
            val options2 = ArrayList<ArrayList<String>>()
            var j = 0
            while (j < options2Items[i].size) {
                val options3 = ArrayList<String>()
                //  今天的第一个小时
                if (i == 0 && j == 0) {
                    //1、当前分钟大于50，只能选50
                    if (min > 50) {
                        // After minute 50 the hour has no later ten-minute mark, so "50" is the
                        // only choice.
                        options3.add("50")
                    } else { //2、当前分钟不大于50，从当前分钟起取整十
                        // Keeps the multiples of 10 from min up to 59. For example, min 23 gives
                        // "30", "40", "50"; min 0 gives "00" through "50"; min 50 gives only "50".
                        // Only a min of exactly 0 reaches the i3 == 0 branch.
                        var i3 = min
                        while (i3 < 60) {
                            if (i3 % 10 == 0) {
                                if (i3 == 0) {
                                    options3.add("0$i3")
                                } else {
                                    options3.add(i3.toString() + "")
                                }
                            }
                            i3 += 1
                        }
                    }
                } else {
                    // 其它小时，从00起
                    var i11 = 0
                    // Every other hour gets the six marks "00", "10", "20", "30", "40" and "50".
                    while (i11 < 60) {
                        if (i11 % 10 == 0) {
                            if (i11 == 0) {
                                options3.add("0$i11")
                            } else {
                                options3.add(i11.toString() + "")
                            }
                        }
                        i11 += 1
                    }
                }
                options2.add(options3)
                j += 1
            }
            options3Items.add(options2)
        }
    }

    //重新叫车
    val mCallAgainSuccess = MutableLiveData<String?>()
    val mCallAgainError = MutableLiveData<ResponseThrowable?>()
    /**
     * Runs CallAgainCoroutine with this ViewModel and the order sequence inside launchGo. Failures
     * only show a toast, and no dialog is dismissed.
     */
    fun callAgain(orderSeq: String) {
        launchGo({
            CallAgainCoroutine(this@MainViewModel, orderSeq).run()
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //城市广告列表
    var queryAdPageSuccess = MutableLiveData<List<QueryAdPageBean?>?>()
    var mqueryAdPageError = MutableLiveData<ResponseThrowable?>()
    /**
     * administrativeArea goes unchanged to the repository. The ad list goes to queryAdPageSuccess
     * and a server error to mqueryAdPageError.
     */
    fun queryAdPage(administrativeArea: String) {
        launchGo({
            val mQueryAdPage = repository.queryAdPage(administrativeArea)
            val aa = mQueryAdPage
            executeResponse(aa, {
                queryAdPageSuccess.value = it
            }, {
                mqueryAdPageError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //获取紧急联系人列表数据
    var emergencyContactListSuccess =
        MutableLiveData<HttpResult<List<EmergencyContactBean>>?>()
    var emergencyContactType = MutableLiveData<Int?>()
    var emergencyContactListError = MutableLiveData<ResponseThrowable?>()
    /**
     * type is not sent to the repository. It is only echoed on emergencyContactType with a
     * successful list, so a server error leaves emergencyContactType unchanged.
     */
    fun getEmergencyContactList(type: Int) {
        launchGo({
            val mGetEmergencyContactList = repository.getEmergencyContactList()
            val aa = mGetEmergencyContactList
            executeResponse(
                aa,
                {
                    // The type is set before the list: the list observers read it to tell which
                    // tab asked.
                    emergencyContactType.value = type
                    // Posts the full HttpResult, as getRunningOrder does, not the unwrapped list.
                    emergencyContactListSuccess.value = aa
                },
                {
                    emergencyContactListError.value = it
                })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //保存紧急联系人列表数据
    var saveEmergencyContactSuccess = MutableLiveData<String?>()
    var saveEmergencyContactError = MutableLiveData<ResponseThrowable?>()
    /**
     * Passes every contact field, plus b, unchanged to SaveEmergencyContactTask along with this
     * ViewModel. No value is checked here before the task runs.
     */
    fun saveEmergencyContact(
        id: Int,
        itineraryShare: Int,
        membershipId: Int,
        mobilePhone: String,
        shareEndTime: String,
        shareStartTime: String,
        userName: String,
        b: Boolean
    ) {
        launchGo({
            SaveEmergencyContactTask(
                this@MainViewModel,
                id,
                itineraryShare,
                membershipId,
                mobilePhone,
                shareEndTime,
                shareStartTime,
                userName,
                b
            ).run()
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //删除紧急联系人
    var deleteContactSuccess = MutableLiveData<String?>()
    var deleteContactError = MutableLiveData<ResponseThrowable?>()
    /**
     * Calls deleteContactRequest with the id inside launchGo. Failures show a toast.
     */
    fun deleteContact(id: Int) {
        launchGo({
            deleteContactRequest(id)
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //检测订单是否 通知紧急联系人
    var notifyResultSuccess = MutableLiveData<HttpResult<EmergencyContactNotifyBean>?>()
    var notifyResultError = MutableLiveData<ResponseThrowable?>()
    /**
     * Posts the full HttpResult, so observers read the notify bean together with its envelope.
     */
    fun notifyResult(orderSeq: String) {
        launchGo({
            val mNotifyResult = repository.notifyResult(orderSeq)
            val aa = mNotifyResult
            executeResponse(aa, {
                notifyResultSuccess.value = aa
            }, {
                notifyResultError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //一键分享行程给紧急联系人
    var emergencyContactOrderShareSuccess = MutableLiveData<String?>()
    var emergencyContactOrderShareError = MutableLiveData<ResponseThrowable?>()
    /**
     * The only request here that passes true as launchGo's last argument. The contacts list and
     * order sequence go unchanged to shareEmergencyContactOrder.
     */
    fun emergencyContactOrderShare(contacts: List<String>, orderSeq: String) {
        launchGo({
            shareEmergencyContactOrder(contacts, orderSeq)
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, true)
    }

    //赔付
    var mCompensateSuccess = MutableLiveData<CompensateBean?>()
    var mCompensateError = MutableLiveData<ResponseThrowable?>()
    fun getCompensate() {
        launchGo({
            val mCompensate = repository.getCompensate()
            val aa = mCompensate
            executeResponse(aa, {
                mCompensateSuccess.value = it
            }, {
                mCompensateError.value = it
            })
        }, {
            defUI.toastEvent.postValue(it?.errorMsg.toString())
        }, {

        }, false)
    }

    //赔付标记已读
    fun compensateToRead(id: Int, type: Int) {
        launchGo({
            val mCompensateToRead = repository.compensateToRead(id, type)
            val aa = mCompensateToRead
            executeResponse(aa, {
            }, {
            })
        }, {

        }, {

        }, false)
    }

    var mCityServiceSuccess = MutableLiveData<List<CityServiceBean?>?>()
    var mCityServiceError = MutableLiveData<ResponseThrowable?>()
    /**
     * Failures do not show a toast. They are wrapped as ResponseThrowable(101, message) on
     * mCityServiceError, so observers see server errors and failed requests on the same LiveData,
     * with failed requests carrying code 101.
     */
    fun getCityService(cityId: Int) {
        launchGo({
            val mGetCityService = repository.getCityService(cityId)
            val aa = mGetCityService
            executeResponse(aa, {
                mCityServiceSuccess.value = it
            }, {
                mCityServiceError.value = it
            })
        }, {
            mCityServiceError.value =
                ResponseThrowable(101, it?.errorMsg.toString())
        }, {

        }, false)
    }

    var mQueryOrgPriceDetail= MutableLiveData<String?>()
    var mQueryOrgPriceDetailError= MutableLiveData<ResponseThrowable?>()
    /**
     * Uses the same pattern as getCityService. queryOrgPriceDetailTask runs in the request block,
     * and failures reach mQueryOrgPriceDetailError with code 101.
     */
    fun queryOrgPriceDetail() {
        launchGo({
            queryOrgPriceDetailTask()
        }, {
            mQueryOrgPriceDetailError.value =
                ResponseThrowable(101, it?.errorMsg.toString())
        }, {

        }, false)
    }

    /**
     * Disposes all seven poll containers. Unlike clear, dispose also disposes anything added to
     * the container afterwards. Containers that were never created are null and are skipped by the
     * safe calls.
     */
    override fun onCleared() {
        super.onCleared()
        runningOrderCompositeDisposable?.dispose()
        driverGpsCompositeDisposable?.dispose()
        driverPathPlanCompositeDisposable?.dispose()
        compositeDisposable?.dispose()
        compositeDisposable1?.dispose()
        compositeDisposable2?.dispose()
        compositeDisposable3?.dispose()
    }

    // Loads the driver's route for the order and publishes it together with the tab index.
    internal inner class DriverGpsConsumer(
        private val orderSeq: String,
        private val index: Int
    ) : Consumer<Long> {
        /**
         * t is the interval's tick count and is not used, so every tick makes the same route
         * request for orderSeq.
         */
        @Throws(Exception::class)
        override fun accept(t: Long) {
            launchGo({
                val driverRoute = repository.drivingRoute(orderSeq)
                // Uses the extension form of executeResponse on the answer itself. On success,
                // data is cast to DriverRouteBean and paired with index. On error, the
                // ResponseThrowable is rebuilt from driverRoute's own errorCode and errorMsg
                // rather than taken from the callback.
                driverRoute.executeResponse({
                    mDriverGpsSuccess.value =
                        GetTabPositionBean((driverRoute.data as DriverRouteBean), index)
                }, {
                    mDriverGpsError.value =
                        ResponseThrowable(driverRoute.errorCode, driverRoute.errorMsg)
                })
            }, {
                defUI.toastEvent.postValue(it.errorMsg.toString())
            }, {

            }, false)
        }
    }
}
