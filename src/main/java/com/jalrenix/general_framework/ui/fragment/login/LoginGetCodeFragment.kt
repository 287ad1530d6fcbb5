/*
 * Drives the SMS verification-code step of login, for both phone and WeChat sign-in. initData
 * reads the arguments, starts a resend countdown and wires the code view so that a completed code
 * calls the view model's phone or WeChat login, chosen by codeType. Results come back through
 * LiveData fields on the view model. Each observer handles its value and then sets the field back
 * to null, so a stored value is not handled again when an observer re-attaches. On success, user
 * data goes to SpUtil, a "loginSuccess" event is posted and the host activity finishes;
 * onDestroyView cancels the countdown.
 */
package com.jalrenix.general_framework.ui.fragment.login

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import cn.jpush.android.api.JPushInterface

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.interfaces.CheckSMSVerifyCodeListener
import com.jalrenix.general_framework.util.CountDownTimerUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.LoginViewModel
import com.jalrenix.general_framework.widget.VerificationCodeView
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast

import java.util.concurrent.TimeUnit

class LoginGetCodeFragment : BaseFragment<LoginViewModel, ViewDataBinding>() {



    //微信code
    private var jsCode = ""

    //回调类型
    private var codeType = ""

    //倒计时
    var countDownTimer: CountDownTimerUtils? = null

    //    手机号码
    var phoneNumber = ""
    /**
     * phoneNumber with all spaces removed; it is sent in requests and stored as "userPhone" after
     * phone login, while phoneNumber keeps its original spacing for display and "userPhone2".
     */
    var phoneNumber2 = ""

    //    剩余倒计时
    private var type = 60


    companion object {
        /**
         * The Bundle keys written here must match the keys that initData reads back.
         */
        fun newInstance(
            jsCode: String,
            codeType: String,
            phoneNumber: String,
            type: Int,
        ): LoginGetCodeFragment {
            val fragment = LoginGetCodeFragment()
            val args = Bundle()
            args.putString("jsCode", jsCode)
            args.putString("codeType", codeType)
            args.putString("phoneNumber", phoneNumber)
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_login_get_code
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        arguments?.let {
            jsCode = it.getString("jsCode", "")
            codeType = it.getString("codeType", "")
            phoneNumber = it.getString("phoneNumber", "")
            phoneNumber2 = phoneNumber.replace(" ", "").trim()
            // A missing "type" falls back to 60 seconds. For example, type 45 gives a 45000 ms
            // countdown ticking every 1000 ms.
            type = it.getInt("type", 60)
        }

        // throttleFirst lets through only the first tap in each one-second window. This tap only
        // requests a new code; the countdown restarts in the smSSuccess observer, not here.
        requireView().findViewById<TextView>(R.id.tv_lgchnf_reset_code).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            mViewModel.getSMSVerifyCode(phoneNumber2)
        }

        requireView().findViewById<TextView>(R.id.tv_lgchnf_phone).text = "验证码已经发送到手机" + phoneNumber
        //   初始化倒计时发送验证码
        countDownTimer = CountDownTimerUtils(_mActivity, requireView().findViewById(R.id.tv_lgchnf_reset_code), type * 1000, 1000)
        countDownTimer?.start()

        requireView().findViewById<VerificationCodeView>(R.id.vcv_lgchnf_content).setCheckSMSVerifyCodeListener(object : CheckSMSVerifyCodeListener {
            override fun checkSMSVerifyCodeListener(verifyCode: String?) {
                // The listener may report null or an empty string, so no request is made until a
                // code is present. A codeType other than "phone" or "wechat" also sends nothing.
                if (verifyCode != null && verifyCode != "") {
                    Tools.hideInputMethod(_mActivity)
                    // When the push registration ID is null or empty, the fixed literal "123" is
                    // passed in its place in both branches below.
                    val registration: String? = JPushInterface.getRegistrationID(App.CONTEXT)
                    if (codeType == "phone") {
                        if (registration != null && registration != "") {
                            mViewModel.login(phoneNumber2, verifyCode, registration)
                        } else {
                            mViewModel.login(phoneNumber2, verifyCode,"123")
                        }
                    } else if (codeType == "wechat") {
                        if (registration != null && registration != "") {
                            mViewModel.weixinCodeLogin(phoneNumber2, verifyCode, jsCode, 3,registration)
                        } else {
                            mViewModel.weixinCodeLogin(phoneNumber2, verifyCode, jsCode, 3,"123")
                        }
                    }

                }
            }
        })


        // The fragment itself is the lifecycle owner here. Both success observers store the same
        // user fields, but phone login saves the stripped number as "userPhone" and the original
        // as "userPhone2".
        mViewModel.mLoginUser.observe(this, androidx.lifecycle.Observer {
            it?.let {
                XToast.showCustomToast(_mActivity, "登录成功")
                SpUtil.saveValue("userPhone", phoneNumber2)
                SpUtil.saveValue("userPhone2", phoneNumber)
                Tools.hideInputMethod(_mActivity)


                SpUtil.saveValue("userId", it.userDetail.id)
                SpUtil.saveValue("token", it.token)
                // The user name is stored only when it is non-null and non-empty, so an earlier
                // saved name is kept otherwise.
                if ((it.userDetail.orgMemberName != null) && (it.userDetail.orgMemberName != "")) {
                    it.userDetail.orgMemberName?.let { it2 -> SpUtil.saveValue("userName", it2) }
                }
                // approveType and orgMemberId are stored as Int through toInt() and are skipped
                // when null.
                it.userDetail.approveType?.let { its -> SpUtil.saveValue("approveType", its.toInt()) }
                it.userDetail.orgMemberId?.let { its -> SpUtil.saveValue("orgMemberId", its.toInt()) }
                LiveEventBus.get<Any>("loginSuccess").post(it.userDetail)
                _mActivity.finish()
                // The field is cleared after finish() so the same login result cannot trigger a
                // second save and event.
                mViewModel.mLoginUser.value = null
            }
        })

        mViewModel.mLoginErrMsg.observe(this, androidx.lifecycle.Observer {
            it?.let {
                Tools.hideInputMethod(_mActivity)
                XToast.showCustomToast(_mActivity, it.errorMsg)
                // Switches the code view to its error style so the user can see the entered code
                // was rejected.
                requireView().findViewById<VerificationCodeView>(R.id.vcv_lgchnf_content).setErrorTextStyle()
                mViewModel.mLoginErrMsg.value = null
            }
        })

        //微信登录成功
        mViewModel.weixinCodeLoginSuccess.observe(this, androidx.lifecycle.Observer {
            it?.let {
                XToast.showCustomToast(_mActivity, "登录成功")
                SpUtil.saveValue("userPhone", phoneNumber)
                Tools.hideInputMethod(_mActivity)


                SpUtil.saveValue("userId", it.userDetail.id)
                SpUtil.saveValue("token", it.token)
                if ((it.userDetail.orgMemberName != null) && (it.userDetail.orgMemberName != "")) {
                    it.userDetail.orgMemberName?.let { it2 -> SpUtil.saveValue("userName", it2) }
                }
                it.userDetail.approveType?.let { its -> SpUtil.saveValue("approveType", its.toInt()) }
                it.userDetail.orgMemberId?.let { its -> SpUtil.saveValue("orgMemberId", its.toInt()) }
                LiveEventBus.get<Any>("loginSuccess").post(it.userDetail)
                _mActivity.finish()
                mViewModel.weixinCodeLoginSuccess.value = null
            }
        })

        //微信登录失败
        mViewModel.weixinCodeLoginError.observe(this, androidx.lifecycle.Observer {
            it?.let {
                Tools.hideInputMethod(_mActivity)
                // The toast and error style appear only when a message is present, but the field
                // is reset to null in every case.
                if ((it.errorMsg != null) && (it.errorMsg != "")) {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                    requireView().findViewById<VerificationCodeView>(R.id.vcv_lgchnf_content).setErrorTextStyle()
                }

                mViewModel.weixinCodeLoginError.value = null
            }
        })
        //发送验证码成功返回
        mViewModel.smSSuccess.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // This replaces the reference to the previous timer with a new fixed 60-second
                // countdown on the same resend TextView.
                countDownTimer = CountDownTimerUtils(_mActivity,  requireView().findViewById(R.id.tv_lgchnf_reset_code), 60 * 1000, 1000)
                countDownTimer?.start()
                mViewModel.smSSuccess.value = null
            }
        })
        //发送验证码失败返回
        mViewModel.smSError.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // errorMsg is passed through toString() before being shown.
                XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                mViewModel.smSError.value = null
            }
        })

        // Closes this step through pop(), throttled to one tap per second like the resend button.
        requireView().findViewById<ImageView>(R.id.btn_lgchnf_close).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            pop()
        }
    }

    /**
     * Cancelling the countdown stops it from updating the resend TextView after the view is gone,
     * and the keyboard is hidden on exit.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        Tools.hideInputMethod(_mActivity)
    }
}
