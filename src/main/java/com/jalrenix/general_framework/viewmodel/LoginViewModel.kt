/*
 * Holds the login screen's request state. Each section pairs a function that starts a request
 * through launchGo with LiveData fields that observers watch for success or error. Every launchGo
 * call gets a request block, an error handler and a completion block that dismisses the dialog
 * through defUI. Only the welcome-page and WeChat sections copy failures into their own error
 * LiveData. The phone login, token and SMS sections show failures as toast text instead.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.LoginBean
import com.jalrenix.general_framework.bean.SplashBean
import com.jalrenix.lib_base.base.BaseViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import dorvalix.wanandroid.model.repository.GeminiRepository

/**
 *@describe     登录ViewModel
 **/
class LoginViewModel : BaseViewModel() {
    /**
     * Created on first access, so a ViewModel that never sends a request builds no repository.
     */
    val repository by lazy { GeminiRepository() }

    //----------------------------正常登录---------------------------//
    val mLoginUser = MutableLiveData<LoginBean>()

    val mLoginErrMsg = MutableLiveData<ResponseThrowable>()

    fun login(phoneNumber: String, verifyCode: String, deviceId: String) {
        launchGo(
            { loginBody(phoneNumber, verifyCode, deviceId) },
            {
                // The error's errorMsg is converted with toString and posted, which LiveData
                // allows from any thread.
                defUI.toastEvent.postValue(it.errorMsg.toString())
            },
            { defUI.dismissDialog.call() }, true)
    }
    //----------------------------登录token校验---------------------------//
    val checkTokenSuccess = MutableLiveData<Void>()
    val checkTokenError = MutableLiveData<ResponseThrowable>()

    fun checkToken() {
        // Like login, a failure only produces a toast, so checkTokenError is not written here.
        launchGo(
            { checkTokenRequest() },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            { defUI.dismissDialog.call() }, true)
    }

    //----------------------------获取短信验证码---------------------------//
    val smSSuccess = MutableLiveData<String>()
    val smSError = MutableLiveData<ResponseThrowable>()

    fun getSMSVerifyCode(phoneNumber: String){
        launchGo(
            {requestSmsVerifyCode(phoneNumber)},
            {defUI.toastEvent.postValue(it.errorMsg.toString())},
            { defUI.dismissDialog.call() }, true)
    }

    //----------------------------查询欢迎页信息---------------------------//
    val queryWelcomePageSuccess = MutableLiveData<SplashBean>()
    val queryWelcomePageError = MutableLiveData<ResponseThrowable>()

    fun queryWelcomePage(administrativeArea: String) {
        // Unlike the other launchGo calls here, this one passes false as the last argument. Its
        // error handler rebuilds a ResponseThrowable from errorCode and errorMsg and assigns it
        // with value, which LiveData accepts only on the main thread.
        launchGo(
            { queryWelcomePageBody(administrativeArea) },
            { queryWelcomePageError.value = ResponseThrowable(it.errorCode, it.errorMsg) },
            { defUI.dismissDialog.call() }, false)
    }

    //----------------------------微信授权登录---------------------------//
    val weixinAuthLoginSuccess = MutableLiveData<LoginBean>()
    val weixinAuthLoginError = MutableLiveData<ResponseThrowable>()

    fun weixinAuthLogin(jsCode: String, thirdType: Int, channel: String) {
        // The failure is stored the same way as the welcome-page error, so observers of
        // weixinAuthLoginError get the code as well as the message.
        launchGo(
            { weixinAuthLoginBody(jsCode, thirdType, channel) },
            { weixinAuthLoginError.value = ResponseThrowable(it.errorCode, it.errorMsg) },
            { defUI.dismissDialog.call() }, true)
    }

    //----------------------------微信验证码登录---------------------------//
    val weixinCodeLoginSuccess = MutableLiveData<LoginBean>()
    val weixinCodeLoginError = MutableLiveData<ResponseThrowable>()

    fun weixinCodeLogin(mobilePhone: String, checkcode: String, jsCode: String, thirdType: Int, channel: String) {
        launchGo(
            { weixinCodeLoginBody(mobilePhone, checkcode, jsCode, thirdType, channel) },
            { weixinCodeLoginError.value = ResponseThrowable(it.errorCode, it.errorMsg) },
            { defUI.dismissDialog.call() }, true)
    }
}
