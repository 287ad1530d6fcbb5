/*
 * Holds one trigger method per account or invite request, and each passes the inherited launchGo a
 * request block, an error handler, a completion handler and a final flag. Callers observe the
 * paired success and error LiveData fields, but weixinAppAuthBindError is the only error field
 * this class writes. Every method except weixinAppAuthBind reports failures as a toast through
 * defUI.toastEvent. Every method except getUserInfo dismisses the shared dialog in its completion
 * handler, and only loginOut and getSMSVerifyCode pass true as the final flag.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalrenix.general_framework.bean.InviteActivityRewardsInfo
import com.jalrenix.general_framework.bean.InviteRecordBean
import com.jalrenix.general_framework.bean.LoginBean
import com.jalrenix.general_framework.bean.UserInfoBean
import com.jalrenix.general_framework.bean.UserInviteShareInfo
import com.jalrenix.lib_base.base.BaseViewModel
import com.jalrenix.lib_base.network.ResponseThrowable

import dorvalix.wanandroid.model.repository.GeminiRepository

class SlideViewModel : BaseViewModel() {
    /**
     * The repository is built on first access rather than when the view model is created, and
     * Kotlin's default lazy synchronizes that first construction across threads.
     */
    val repository by lazy {
        GeminiRepository()
    }

    /**
     * 获取用户信息数据
     */
    val mUserInfoSuccess = MutableLiveData<UserInfoBean?>()
    /**
     * Success fields are typed nullable, so an observer can receive null as a success value, while
     * error fields always carry a ResponseThrowable.
     */
    val mUserInfoError = MutableLiveData<ResponseThrowable>()

    /**
     * 检查token
     */
    val checkTokenSuccess = MutableLiveData<Boolean>()
    val checkTokenError = MutableLiveData<ResponseThrowable>()

    /**
     * 登出
     */
    val loginOutSuccess = MutableLiveData<String?>()
    val loginOutError = MutableLiveData<ResponseThrowable>()

    /**
     * 获取邀请链接和微信分享信息
     */
    val getUserInviteShareInfoSuccess = MutableLiveData<UserInviteShareInfo?>()
    val getUserInviteShareInfoError = MutableLiveData<ResponseThrowable>()

    /**
     * 获取邀请活动奖励信息
     */
    val queryInviteActivityRewardsSuccess = MutableLiveData<InviteActivityRewardsInfo?>()
    val queryInviteActivityRewardsError = MutableLiveData<ResponseThrowable>()

    /**
     * 绑定手机号
     */
    val bindPhoneSuccess = MutableLiveData<LoginBean?>()
    val bindPhoneError = MutableLiveData<ResponseThrowable>()

    /**
     * 获取短信验证码
     */
    val smSSuccess = MutableLiveData<String?>()
    val smSError = MutableLiveData<ResponseThrowable>()

    /**
     * 微信跨应用绑定
     */
    val weixinAppAuthBindSuccess = MutableLiveData<String?>()
    /**
     * Also set from the failure callback of weixinAppAuthBind.
     */
    val weixinAppAuthBindError = MutableLiveData<ResponseThrowable>()

    /**
     * 获取我邀请的用户记录
     */
    val mUserInviteRecordsSuccess = MutableLiveData<InviteRecordBean?>()
    val mUserInviteRecordsError = MutableLiveData<ResponseThrowable>()

    /**
     * 获取用户信息数据
     */
    fun getUserInfo() {
        // The completion handler here is empty, so unlike the other methods this one leaves any
        // shared dialog open.
        launchGo(
            {
                // UserInfoRequest is constructed with this view model as its only argument and
                // then called at once through its invoke operator.
                UserInfoRequest(this@SlideViewModel)()
            },
            {
                // 请求失败
                defUI.toastEvent.postValue(it.errorMsg.toString())
            },
            {
            },
            false
        )
    }

    /**
     * 检查token
     */
    fun checkToken() {
        launchGo(
            {
                // checkTokenTask takes no arguments and runs inside the request block, so any
                // exception it throws reaches the toast handler below.
                checkTokenTask()
            },
            {
                // 请求失败
                defUI.toastEvent.postValue(it.errorMsg.toString())
            },
            {
                defUI.dismissDialog.call()
            },
            false
        )
    }

    /**
     * 登出
     */
    fun loginOut() {
        launchGo(
            {
                // run with invoke() calls the block's invoke operator with the block as receiver,
                // which behaves the same as the direct call form used in getUserInfo.
                LoginOutBlock(this@SlideViewModel).run { invoke() }
            },
            {
                // 请求失败
                defUI.toastEvent.postValue(it.errorMsg.toString())
            },
            {
                defUI.dismissDialog.call()
            },
            true
        )
    }

    /**
     * 获取邀请链接和微信分享信息
     */
    fun getUserInviteShareInfo(inviterId: Int, shareAppKey: String) {
        launchGo(
            {
                // inviterId and shareAppKey go to the block unchanged, after this view model.
                GetUserInviteShareInfoBlock(this@SlideViewModel, inviterId, shareAppKey).run { invoke() }
            },
            {
                // 请求失败
                defUI.toastEvent.postValue(it.errorMsg.toString())
            },
            {
                defUI.dismissDialog.call()
            },
            false
        )
    }

    /**
     * 获取邀请活动奖励信息
     */
    fun queryInviteActivityRewards() {
        launchGo(
            {
                queryInviteActivityRewardsTask()
            },
            {
                // 请求失败
                defUI.toastEvent.postValue(it.errorMsg.toString())
            },
            {
                defUI.dismissDialog.call()
            },
            false
        )
    }

    /**
     * 绑定手机号
     */
    fun bindPhone(phoneNumber: String, codeNumber: String) {
        launchGo(
            {
                // The phone number and code are forwarded as given.
                bindPhoneTask(phoneNumber, codeNumber)
            },
            {
                // 请求失败
                defUI.toastEvent.postValue(it.errorMsg.toString())
            },
            {
                defUI.dismissDialog.call()
            },
            false
        )
    }

    /**
     * 获取短信验证码
     */
    fun getSMSVerifyCode(phoneNumber: String) {
        launchGo(
            {
                // The phone number is forwarded unchanged; this request and loginOut are the only
                // ones that pass true as the final flag.
                SmsVerifyCodeRequest(this@SlideViewModel, phoneNumber)()
            },
            {
                // 请求失败
                defUI.toastEvent.postValue(it.errorMsg.toString())
            },
            {
                defUI.dismissDialog.call()
            },
            true
        )
    }

    /**
     * 微信跨应用绑定
     */
    fun weixinAppAuthBind(jsCode: String) {
        // On failure, this method rebuilds the error from its code and message into
        // weixinAppAuthBindError instead of showing a toast. It assigns value rather than calling
        // postValue, and MutableLiveData only accepts that from the main thread.
        launchGo(
            {
                // jsCode is handed to the task as is.
                weixinAppAuthBindTask(jsCode)
            },
            {
                // 请求失败
                weixinAppAuthBindError.value = ResponseThrowable(it.errorCode, it.errorMsg)
            },
            {
                defUI.dismissDialog.call()
            },
            false
        )
    }

    /**
     * 获取我邀请的用户记录
     */
    fun getUserInviteRecords(couponValueOnly: Boolean, lastRecordId: Int) {
        launchGo(
            {
                // couponValueOnly and lastRecordId are forwarded unchanged, after this view model.
                UserInviteRecordsRequest(this@SlideViewModel, couponValueOnly, lastRecordId)()
            },
            {
                // 请求失败
                defUI.toastEvent.postValue(it.errorMsg.toString())
            },
            {
                defUI.dismissDialog.call()
            },
            false
        )
    }
}
