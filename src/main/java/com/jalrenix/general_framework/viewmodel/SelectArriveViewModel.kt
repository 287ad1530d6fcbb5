package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.launch
import dorvalix.wanandroid.model.repository.GeminiRepository

class SelectArriveViewModel : ViewModel() {

    /**
     * Created on first use, so a ViewModel that never makes a request builds no repository.
     */
    val repository by lazy { GeminiRepository() }

    /**
     * Each outcome has its own LiveData. A new observer gets the last stored value straight away,
     * so a recreated screen sees an earlier result again.
     */
    val mLastAddressSuccess = MutableLiveData<Any?>()
    val mLastAddressError = MutableLiveData<ResponseThrowable>()

    val mSubmitOrderSuccess = MutableLiveData<Any?>()
    val mSubmitOrderError = MutableLiveData<ResponseThrowable>()

    fun queryLastAddress() {
        // viewModelScope runs on the main dispatcher, so LiveData can be set with value rather
        // than postValue. The coroutine is cancelled when this ViewModel is cleared.
        viewModelScope.launch {
            val response = repository.queryLastAddress()
            // The error value is built from the response's errorCode and errorMsg, not from
            // anything executeResponse hands to the lambda.
            executeResponse(
                response = response,
                success = {
                    mLastAddressSuccess.value = response.data
                },
                error = {
                    mLastAddressError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                }
            )
        }
    }

    /**
     * Arguments go to the repository unchanged. Nothing here checks ranges or empty strings, so
     * the caller must validate values such as numOfPeople or payableAmount.
     */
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
        viewModelScope.launch {
            val response = repository.submitOrder(
                administrativeArea = administrativeArea,
                canalAppKey = canalAppKey,
                deliver = deliver,
                driveMile = driveMile,
                driveTime = driveTime,
                fareId = fareId,
                firstPassenger = firstPassenger,
                getOffAddress = getOffAddress,
                getOffLat = getOffLat,
                getOffLon = getOffLon,
                getOnAddress = getOnAddress,
                getOnLat = getOnLat,
                getOnLon = getOnLon,
                largeLuggage = largeLuggage,
                numOfChild = numOfChild,
                numOfPeople = numOfPeople,
                orderType = orderType,
                passengerName = passengerName,
                passengerPhone = passengerPhone,
                payableAmount = payableAmount,
                planGetOnTime = planGetOnTime,
                pointType = pointType,
                serviceType = serviceType,
                trainNum = trainNum,
                vehicleType = vehicleType
            )
            executeResponse(
                response = response,
                success = {
                    mSubmitOrderSuccess.value = response.data
                },
                error = {
                    mSubmitOrderError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                }
            )
        }
    }
}
