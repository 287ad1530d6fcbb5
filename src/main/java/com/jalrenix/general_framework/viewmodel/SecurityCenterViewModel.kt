/*
 * Runs the emergency-contact requests (list, save, delete, one-tap alarm) through the repository
 * inside launchGo, and reports each outcome through a pair of success and error LiveData fields.
 * Every method follows the same path: it calls the repository, executeResponse picks the success
 * or error branch, and that branch writes the matching LiveData. The second lambda passed to
 * launchGo posts its errorMsg as a toast instead. The list request writes two fields, so observers
 * of the list can read the request type alongside it.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.base.BaseViewModel
import com.jalrenix.lib_base.network.ResponseThrowable

import dorvalix.wanandroid.model.repository.GeminiRepository

class SecurityCenterViewModel : BaseViewModel() {
    /**
     * Created on the first request, then reused by every method of this view model.
     */
    val repository by lazy { GeminiRepository() }

    //紧急联系人-获取紧急联系人列表Success
    var emergencyContactListSuccess = MutableLiveData<HttpResult<List<EmergencyContactBean>>>()

    //紧急联系人-获取紧急联系人列表成功类型，即请求时传入的type
    var emergencyContactType = MutableLiveData<Int>()

    //紧急联系人-获取紧急联系人列表Error
    var emergencyContactListError = MutableLiveData<ResponseThrowable>()

    //紧急联系人-保存紧急联系人Success，值为请求时传入的flag
    var saveEmergencyContactSuccess = MutableLiveData<String>()

    //紧急联系人-保存紧急联系人Error
    var saveEmergencyContactError = MutableLiveData<ResponseThrowable>()

    //紧急联系人-删除紧急联系人接口Success,success-删除成功
    var deleteContactSuccess = MutableLiveData<String>()

    //紧急联系人-删除紧急联系人接口Error
    var deleteContactError = MutableLiveData<ResponseThrowable>()

    //紧急联系人-一键报警Success,success-一键报警成功
    var alarmAndNotifySuccess = MutableLiveData<String>()

    //紧急联系人-一键报警Error
    var alarmAndNotifyError = MutableLiveData<ResponseThrowable>()

    /**
     * 紧急联系人-获取紧急联系人列表
     *
     * @param type 成功后写入emergencyContactType
     */
    fun getEmergencyContactList(type: Int) {
        // The second lambda receives a value carrying errorMsg. Its text goes to defUI.toastEvent
        // rather than to the error LiveData, so these failures only show as a toast.
        launchGo({
            val response = repository.getEmergencyContactList()
            response.executeResponse({
                    // Set before the list, so an observer of emergencyContactListSuccess, which
                    // setValue notifies at once, already finds this request's type. For example,
                    // getEmergencyContactList(2) leaves 2 here.
                    emergencyContactType.value = type
                    emergencyContactListSuccess.value = response
                }, {
                    // A failure reported in the response is built from that response's own
                    // errorCode and errorMsg, not from a thrown exception.
                    emergencyContactListError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                })
        }, {
            // A null errorMsg would show as the text "null", because the string template turns
            // null into that word.
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {}, false)
    }

    /**
     * 紧急联系人-保存紧急联系人
     *
     * @param membershipId // 会员ID
     * @param id //紧急联系人Id
     * @param mobilePhone //紧急联系人电话
     * @param userName //紧急联系人名称
     * @param shareEndTime //结束时间
     * @param shareStartTime //开始时间
     * @param itineraryShare //行程分享
     * @param flag 成功后写入saveEmergencyContactSuccess
     */
    fun saveEmergencyContact(
        id: Int,
        itineraryShare: Int,
        membershipId: Int,
        mobilePhone: String,
        shareEndTime: String,
        shareStartTime: String,
        userName: String,
        flag: Boolean
    ) {
        launchGo({
            // The arguments go to the repository in this order, which differs from the order of
            // the KDoc entries above.
            val response = repository.saveEmergencyContact(
                id,
                itineraryShare,
                membershipId,
                mobilePhone,
                shareEndTime,
                shareStartTime,
                userName,
                flag
            )
            response.executeResponse({
                    // The Boolean flag becomes a string, so passing true yields "true" and passing
                    // false yields "false".
                    saveEmergencyContactSuccess.value = "$flag"
                }, {
                    saveEmergencyContactError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                })
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {}, false)
    }

    /**
     * 紧急联系人-删除紧急联系人接口
     *
     */
    fun deleteContact(id: Int) {
        launchGo({
            val response = repository.deleteContact(id)
            // Success carries only the fixed text "success", not the deleted id, so an observer
            // must itself keep track of which contact it asked to remove.
            response.executeResponse({
                    deleteContactSuccess.value = "success"
                }, {
                    deleteContactError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                })
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {}, false)
    }

    /**
     * 紧急联系人-一键报警
     *
     * @param address //地址
     * @param gpsType //坐标系
     * @param lat //纬度
     * @param lon //经度
     * @param orderSeq //订单号
     * @param vehicleNo //车牌号
     */
    fun alarmAndNotify(
        address: String,
        gpsType: Int,
        lat: Double,
        lon: Double,
        orderSeq: String,
        vehicleNo: String
    ) {
        launchGo({
            val response = repository.alarmAndNotify(
                address,
                gpsType, lat, lon, orderSeq, vehicleNo
            )
            // Success posts the fixed text "success". A failure reported in the response goes to
            // alarmAndNotifyError.
            response.executeResponse({
                    alarmAndNotifySuccess.value = "success"
                }, {
                    alarmAndNotifyError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                })
        }, {
            defUI.toastEvent.postValue("${it.errorMsg}")
        }, {}, false)
    }

}
