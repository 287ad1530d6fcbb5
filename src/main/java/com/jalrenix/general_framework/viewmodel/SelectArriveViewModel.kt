/*
 * A screen-level view model for choosing a trip destination and placing an order: each public call
 * starts work through launchGo with three lambdas, usually a work block, a handler that posts the
 * error's errorMsg to defUI.toastEvent, and one that dismisses the dialog. Some calls delegate to
 * helper objects that receive this view model; others call GeminiRepository directly and route
 * executeResponse outcomes into paired Success/Error LiveData fields. Separately, initTimeData
 * fills three index-aligned lists for a cascading day/hour/minute picker, using getTime4 to read
 * the current time first.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalrenix.general_framework.bean.CityTranSportBean
import com.jalrenix.general_framework.bean.ContactBean
import com.jalrenix.general_framework.bean.EstimatedPriceBean
import com.jalrenix.general_framework.bean.HomeCompanyAddressBean
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.LineRoadBean
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.base.BaseViewModel
import com.jalrenix.lib_base.network.ResponseThrowable

import java.util.Calendar
import java.util.TimeZone

import dorvalix.wanandroid.model.repository.GeminiRepository

class SelectArriveViewModel : BaseViewModel() {

    /**
     * Created on first access only; Kotlin's default lazy is synchronized, so concurrent first
     * calls share one repository.
     */
    val repository by lazy { GeminiRepository() }

    /**
     * Most results below come in Success/Error pairs so the view can observe each outcome
     * separately.
     */
    val checkTokenSuccess = MutableLiveData<Boolean>()

    val checkTokenError = MutableLiveData<ResponseThrowable>()

    val provideServiceSuccess = MutableLiveData<String>()

    val provideServiceError = MutableLiveData<ResponseThrowable>()

    val mHomeCompanyAddressSuccess = MutableLiveData<List<HomeCompanyAddressBean>>()

    val mHomeCompanyAddressError = MutableLiveData<ResponseThrowable>()

    val mQueryLastAddressSuccess = MutableLiveData<List<LastAddressBean>>()

    val mQueryLastAddressError = MutableLiveData<ResponseThrowable>()

    val mEstimatedPriceSuccess = MutableLiveData<List<EstimatedPriceBean>>()

    val mEstimatedPriceError = MutableLiveData<ResponseThrowable>()

    /**
     * Typed as Void, so the only value it can carry is null; observers treat any emission as
     * "order submitted".
     */
    val mSubmitOrderSuccess = MutableLiveData<Void>()

    val mSubmitOrderError = MutableLiveData<ResponseThrowable>()

    val mContactInfoSuccess = MutableLiveData<List<ContactBean>>()

    val mContactInfoError = MutableLiveData<ResponseThrowable>()

    val mDelContactSuccess = MutableLiveData<String>()

    val mDelContactError = MutableLiveData<ResponseThrowable>()


    //获取检查令牌
    fun checkToken() {
        launchGo({
            // The helper receives this view model rather than a result, so whatever it produces is
            // not returned here.
            CheckTokenAction(this@SelectArriveViewModel).run()
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, true)

    }

    //获取是否允许下单
    fun provideService(administrativeArea: String, orderType: Int, pointType: Int, lat: Double, lng: Double) {
        launchGo({
            ProvideServiceRequest(this@SelectArriveViewModel, administrativeArea, orderType, pointType, lat, lng).run()
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
        }, false)

    }

    //获取家和公司地址
    fun getHomeCompanyAddress() {
        launchGo({
            HomeCompanyAddressBlock(this@SelectArriveViewModel).invoke()
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, false)

    }

    //查询最近地址信息
    fun queryLastAddress() {
        launchGo({
            // The same response object is handed to both the success and the failure helper;
            // executeResponse picks which one runs.
            val response = repository.queryLastAddress()
            response.executeResponse({ QueryLastAddressSuccess(this@SelectArriveViewModel, response).run() },
                { QueryLastAddressFailure(this@SelectArriveViewModel, response).run() })
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, true)

    }

    //保存地址信息
    fun insertLastAddress(
        administrativeArea: String,
        address: String,
        addressTitle: String,
        lat: Double,
        lon: Double,
        searchType: Int
    ) {
        launchGo({

            // Both outcome lambdas are empty, so a successful or failed save sets no LiveData;
            // only the launchGo error lambda can surface a problem, as a toast.
            repository.insertLastAddress(administrativeArea, address, addressTitle, lat, lon, searchType)
                .executeResponse({}, {})
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, false)

    }

    //获取预估价格
    fun estimatedPriceApp(
        distance: Int,
        duration: Int,
        serviceType: Int,
        planGetOnTime: String
    ) {
        launchGo({
            // Distance and duration are ints here, while estimatedPriceAppV3 instead sends full
            // pickup/drop-off coordinates and the route roads.
            EstimatedPriceAppTask(this@SelectArriveViewModel, distance, duration, serviceType, planGetOnTime).run()
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, true)
    }

    //获取预估价格
    fun estimatedPriceAppV3(
        administrativeArea: String,
        canalAppKey: String,
        offAddress: String,
        offLat: Double,
        offLon: Double,
        onAddress: String,
        onLat: Double,
        onLon: Double,
        orderType: Int,
        planGetOnTime: String,
        pointType: Int,
        roads: List<LineRoadBean>,
        serviceType: Int
    ) {
        launchGo({
            EstimatedPriceAppV3Task(
                this@SelectArriveViewModel,
                administrativeArea,
                canalAppKey,
                offAddress,
                offLat,
                offLon,
                onAddress,
                onLat,
                onLon,
                orderType,
                planGetOnTime,
                pointType,
                roads,
                serviceType
            ).run()
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, true)

    }

    //提交订单
    fun submitOrder(
        administrativeArea: String,
        canalAppKey: String,
        deliver: String,
        driveMile: Int,
        driveTime: Int,
        fareId: Int,
        firstPassenger: Int,
        getOffAddress: String,
        getOffLat: Double,
        getOffLon: Double,
        getOnAddress: String,
        getOnLat: Double,
        getOnLon: Double,
        largeLuggage: Int,
        numOfChild: Int,
        numOfPeople: Int,
        orderType: Int,
        passengerName: String,
        passengerPhone: String,
        payableAmount: Float,
        planGetOnTime: String,
        pointType: Int,
        serviceType: Int,
        trainNum: String,
        vehicleType: Int
    ) {
        launchGo({
            repository.submitOrder(
                administrativeArea,
                canalAppKey,
                deliver,
                driveMile,
                driveTime,
                fareId,
                firstPassenger,
                getOffAddress,
                getOffLat,
                getOffLon,
                getOnAddress,
                getOnLat,
                getOnLon,
                largeLuggage,
                numOfChild,
                numOfPeople,
                orderType,
                passengerName,
                passengerPhone,
                payableAmount,
                planGetOnTime,
                pointType,
                serviceType,
                trainNum,
                vehicleType
            ).executeResponse({ mSubmitOrderSuccess.value = null }, { mSubmitOrderError.value = it })
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, true)

    }

    //获取常用联系人
    fun getContactInfo() {
        launchGo({
            // Called with invoke() rather than run(), unlike most helpers in this class.
            ContactInfoBlock(this@SelectArriveViewModel).invoke()
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, true)
    }


    //删除常用联系人
    fun delContact(contactId: String) {
        launchGo({
            DelContactTask(this@SelectArriveViewModel, contactId).run()
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, true)

    }

    /**
     * Shared time snapshot filled by getTime4 and read by initTimeData; hour and min default to 0
     * until getTime4 runs.
     */
    var calendars: Calendar? = null
    var year: String? = null
    var month: String? = null
    var day: String? = null
    var hour: Int = 0
    var min: Int = 0
    var second: String? = null

    fun getTime4() {
        calendars = Calendar.getInstance()
        // The zone is fixed to GMT+8, so hour and minute reflect that offset whatever the device
        // zone is.
        calendars!!.timeZone = TimeZone.getTimeZone("GMT+8:00")
        year = calendars!!.get(Calendar.YEAR).toString()
        // Calendar.MONTH is zero-based, so March is stored as "2".
        month = calendars!!.get(Calendar.MONTH).toString()
        day = calendars!!.get(Calendar.DAY_OF_MONTH).toString()
        hour = calendars!!.get(Calendar.HOUR_OF_DAY)
        min = calendars!!.get(Calendar.MINUTE)
        second = calendars!!.get(Calendar.SECOND).toString()
    }


    /**
     * The three lists are aligned by index: options2Items[i] holds the hours for day i, and
     * options3Items[i][j] holds the minutes for hour j of day i.
     */
    val options1Items = ArrayList<String>()
    val options2Items = ArrayList<ArrayList<String>>()
    val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    //时间选择器：当前时间 --》选择 今天向后延长 3天
    fun initTimeData() {
        // Cleared first so repeated calls rebuild the lists instead of appending a second set of
        // days.
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()

        // Must run before the hour and minute lists are built, since they read hour and min.
        getTime4()
        // Index 0 is today, 1 tomorrow, 2 the day after.
        options1Items.add("今天")
        options1Items.add("明天")
        options1Items.add("后天")

        val options2Items01 = ArrayList<String>()
        // Today's hours start after the current hour: at hour 14 the list is "15".."23", nine
        // entries. At hour 23 the else branch keeps "23" itself so today still has one entry.
        if (hour < 23) {
            for (options in hour + 1..23) {
                // Single digits get a leading zero, e.g. 7 becomes "07".
                if (options < 10) {
                    options2Items01.add("0" + options)
                } else {
                    options2Items01.add("" + options)
                }
            }
        } else {
            for (options in hour..23) {
                if (options < 10) {
                    options2Items01.add("0" + options)
                } else {
                    options2Items01.add("" + options)
                }
            }
        }

        val options2Items02 = ArrayList<String>()
        // Tomorrow and the day after always offer all 24 hours, "00" through "23".
        for (options in 0..23) {
            if (options < 10) {
                options2Items02.add("0" + options)
            } else {
                options2Items02.add("" + options)
            }
        }
        val options2Items03 = ArrayList<String>()
        for (options in 0..23) {
            if (options < 10) {
                options2Items03.add("0" + options)
            } else {
                options2Items03.add("" + options)
            }
        }

        options2Items.add(options2Items01)
        options2Items.add(options2Items02)
        options2Items.add(options2Items03)
        val options2ItemsSize = options2Items.size
        // Builds one minute list per hour entry of each day, so options3Items[i].size equals
        // options2Items[i].size.
        for (i in 0 until options2ItemsSize step 1) {
            val options3Items01 = ArrayList<ArrayList<String>>()
            val options3Items02 = options2Items[i].size
            for (j in 0 until options3Items02 step 1) {
                val options3Items03 = ArrayList<String>()
                // Only the first hour listed for today is limited by the current minute; every
                // other hour gets the full set.
                if (i == 0 && j == 0) {
                    // Past minute 50 no later ten-minute mark exists, so only "50" is offered.
                    if (min > 50) {
                        options3Items03.add("50")
                    } else {
                        var mins = min
                        // Walks from the current minute to 59 and keeps multiples of 10: at min 23
                        // this yields "30", "40", "50"; at min 0 it yields "00" through "50".
                        while (mins <= 59) {
                            if (mins % 10 == 0) {
                                if (mins == 0) {
                                    // Zero is the only value needing padding, shown as "00".
                                    options3Items03.add("0" + mins)
                                } else {
                                    options3Items03.add("" + mins)
                                }
                            }
                            mins++
                        }
                    }
                } else {
                    // Full ten-minute steps: "00", "10", "20", "30", "40", "50".
                    var mins = 0
                    while (mins <= 59) {
                        if (mins % 10 == 0) {
                            if (mins == 0) {
                                options3Items03.add("0" + mins)
                            } else {
                                options3Items03.add("" + mins)
                            }
                        }
                        mins++
                    }
                }
                options3Items01.add(options3Items03)
            }
            options3Items.add(options3Items01)
        }
    }

    val cityTransportSuccess = MutableLiveData<List<CityTranSportBean>>()
    val cityTransportError = MutableLiveData<ResponseThrowable>()

    //交通方式
    fun cityTransport(cityId: Int) {

        launchGo({
            // Passes the city id to the helper; results are expected on cityTransportSuccess/Error
            // declared just above.
            CityTransportAction(this@SelectArriveViewModel, cityId).run()
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, false)
    }


    val newUserAddressSuccess = MutableLiveData<String>()
    val newUserAddressError = MutableLiveData<ResponseThrowable>()

    fun newUserAddress(
        address: String,
        addressTitle: String,
        administrativeArea: String,
        lat: String,
        lng: String,
        type: String,
    ) {

        launchGo({
            // Coordinates and type are passed as strings here, unlike the Double coordinates used
            // by insertLastAddress.
            NewUserAddressRequest(this@SelectArriveViewModel, address, addressTitle, administrativeArea, lat, lng, type).run()
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
            defUI.dismissDialog.call()
        }, false)
    }


}
