package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.DriverPathPlanAndOrderBean
import com.jalrenix.general_framework.bean.DriverPathPlanBean
import com.jalrenix.general_framework.bean.DriverRouteBean
import com.jalrenix.general_framework.bean.GetTabPositionBean
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import io.reactivex.functions.Consumer

class MainViewModel : BaseViewModel() {


    val mDriverPathPlanSuccess = MutableLiveData<DriverPathPlanAndOrderBean>()
    val mDriverPathPlanError = MutableLiveData<ResponseThrowable>()


    val mDriverGpsSuccess = MutableLiveData<GetTabPositionBean>()
    val mDriverGpsError = MutableLiveData<ResponseThrowable>()


    fun driverGps(orderSeq: String, index: Int) {
        DriverGpsConsumer(orderSeq, index)
    }

    // Loads the driver's route for the order and publishes it together with the tab index.
    internal inner class DriverGpsConsumer(
        private val orderSeq: String,
        private val index: Int
    ) : Consumer<Long> {
        /**
         * The emitted Long is ignored. Each accept sends a fresh route request for the same
         * orderSeq.
         */
        @Throws(Exception::class)
        override fun accept(t: Long) {
            launchGo({
                val driverRoute = repository.drivingRoute(orderSeq)
                driverRoute.executeResponse({
                    // The cast throws if data is null or is not a DriverRouteBean.
                    mDriverGpsSuccess.value =
                        GetTabPositionBean((driverRoute.data as DriverRouteBean), index)
                }, {
                    mDriverGpsError.value =
                        ResponseThrowable(driverRoute.errorCode, driverRoute.errorMsg)
                })
            }, {
                // Failures outside the server response only show a toast; mDriverGpsError is not
                // set on this path.
                defUI.toastEvent.postValue(it.errorMsg.toString())
            }, {

            }, false)
        }
    }

    fun driverPathPlan(
        driverGpsTime: String,
        psOrderSeq: String,
        runningOrderBean: Any,
        index: Int
    ) {
        DriverPathPlanConsumer(driverGpsTime, psOrderSeq, runningOrderBean, index)
    }

    // Loads the planned path and publishes it together with the running order and its index.
    internal inner class DriverPathPlanConsumer(
        private val driverGpsTime: String,
        private val psOrderSeq: String,
        private val runningOrderBean: Any,
        private val index: Int
    ) : Consumer<Long> {
        @Throws(Exception::class)
        override fun accept(t: Long) {
            launchGo({
                val driverPath = repository.driverPathPlan(driverGpsTime,psOrderSeq)
                driverPath.executeResponse({
                    // runningOrderBean and index pass through unchanged, so the observer can match
                    // the plan to the order and tab that asked for it.
                    mDriverPathPlanSuccess.value = DriverPathPlanAndOrderBean((driverPath.data as DriverPathPlanBean),runningOrderBean,index)
                }, {
                    mDriverPathPlanError.value =
                        ResponseThrowable(driverPath.errorCode, driverPath.errorMsg)
                })
            }, {
                // Non-response failures get the fixed code 101 and reach observers through the
                // same LiveData as server errors.
                mDriverPathPlanError.value = ResponseThrowable(101, it.errorMsg.toString())
            }, {

            })
        }
    }











}
