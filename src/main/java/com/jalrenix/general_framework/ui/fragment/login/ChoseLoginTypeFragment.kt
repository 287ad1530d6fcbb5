/*
 * Lets the user choose how to sign in: with WeChat, by phone, or by first opening the member or
 * privacy agreement pages. initView reads the isBack argument, creates and registers the WeChat
 * API object and sets the title font. It must run before any click handler, because installWx and
 * sendReq use wxApi. initData wires throttled click handlers. startObserve waits for a code string
 * on the event bus after WeChat authorisation and forwards it, with a JPush registration id, to
 * LoginViewModel. A success persists user data and finishes the activity; an error either opens
 * phone binding, retries authorisation or shows a toast.
 */
package com.jalrenix.general_framework.ui.fragment.login

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import cn.jpush.android.api.JPushInterface

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.ui.dialog.NoWechatDialog
import com.jalrenix.general_framework.ui.fragment.user.activity.CustomServiceActivity
import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.LoginViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xzy.ui.xtoast.XToast

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * @des 登录方式选择页面
 **/
class ChoseLoginTypeFragment : BaseFragment<LoginViewModel, ViewDataBinding>() {

    /**
     * Defaults to true and is replaced from the arguments in initView; it decides whether back
     * finishes the activity or is swallowed.
     */
    private var isBack = true
    private var BebasNeue: Typeface? = null
    /**
     * Holds the last code received from the event bus, so the bind-phone branch of the error
     * observer can hand the same code to WechatBindPhoneFragment.
     */
    var jsCode:String = ""
    companion object {
        /**
         * The "isBack" key written here must match the key read in initView.
         */
        fun newInstance(isBack:Boolean): ChoseLoginTypeFragment {
            val args = Bundle()
            args.putBoolean("isBack", isBack)
            val fragment = ChoseLoginTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Stays null until initView runs; installWx dereferences it with !!, so calling installWx
     * earlier throws.
     */
    var wxApi: IWXAPI? = null
    /**
     * 沉浸式状态栏
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)//状态栏颜色
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)//强制导航栏深色字体
            .statusBarDarkFont(true)//状态栏深色字体
            .fitsSystemWindows(true)
            .init()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_chose_login_type
    }

    fun installWx(): Boolean {
        // Is true only when WeChat is installed and its supported API level is at least the given
        // constant; otherwise the dialog path is taken.
        return if (wxApi!!.isWXAppInstalled && wxApi!!.wxAppSupportAPI >= 0x22000001) {
            true
        } else {
            false
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // When there are no arguments, isBack keeps its default of true.
        arguments?.let {
            isBack = it.getBoolean("isBack")
        }
        // Registering with Constants.APP_ID is needed before sendReq can reach the WeChat app.
        wxApi = WXAPIFactory.createWXAPI(_mActivity, Constants.APP_ID, false)
        // 将该app注册到微信
        if (wxApi != null) {
            wxApi!!.registerApp(Constants.APP_ID)
        }
        // The font is loaded from assets on every initView; view!! requires the fragment view to
        // exist already.
        BebasNeue = Typeface.createFromAsset(
            _mActivity.assets, "fonts/BebasNeue.otf"
        )
        view!!.findViewById<TextView>(R.id.tv_cltf_app_name).typeface = BebasNeue
    }

    override fun initData() {
        /*
        *
        * 用户协议
        * */
        view!!.findViewById<TextView>(R.id.cb_cltf_terms_of_service).clicks().throttleFirst(1, TimeUnit.SECONDS )
            .subscribe(object :Consumer<Unit?> {
                // throttleFirst keeps only the first click in each one-second window, so a double
                // tap opens one page; both agreement handlers open CustomServiceActivity with
                // fareId 0 and differ only in openType.
                override fun accept(t: Unit?) {
                    Tools.hideInputMethod(_mActivity)
                    val intent = Intent()
                    intent.setClass(_mActivity, CustomServiceActivity::class.java)
                    intent.putExtra("openType", "member")
                    intent.putExtra("fareId", 0)
                    startActivity(intent)
                }
            })
        /*
        *
        * 隐私协议
        * */
        view!!.findViewById<TextView>(R.id.cb_cltf_privacy_protocol).clicks().throttleFirst(1, TimeUnit.SECONDS )
            .subscribe(object :Consumer<Unit?> {
                override fun accept(t: Unit?) {
                    Tools.hideInputMethod(_mActivity)
                    val intent = Intent()
                    intent.setClass(_mActivity, CustomServiceActivity::class.java)
                    intent.putExtra("openType", "privacyAgreement")
                    intent.putExtra("fareId", 0)
                    startActivity(intent)
                }
            })

        /*
        * 微信登录
        * */
        view!!.findViewById<Button>(R.id.btn_cltf_wechat).clicks().throttleFirst(1, TimeUnit.SECONDS ).subscribe(object : Consumer<Unit?>{
            override fun accept(t: Unit?) {
                // Without a usable WeChat, a dialog offers three buttons: ok and exit only dismiss
                // it, and the phone button falls through to phone login.
                if (!installWx()){
                    var pictureSaveDialog: NoWechatDialog? = null
                    pictureSaveDialog = NoWechatDialog(_mActivity)
                    pictureSaveDialog?.show()
                    pictureSaveDialog?.setOnclickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (view.id == R.id.btn_ddq_ok) {
                                pictureSaveDialog?.dismiss()
                            } else if (view.id == R.id.btn_ddq_phone) {
                                //手机号登录
                                pictureSaveDialog?.dismiss()
                                Tools.hideInputMethod(_mActivity)
                                // Phone login from the dialog pushes the same LoginFragment with
                                // isBack true as the phone button does.
                                start(LoginFragment.newInstance(true))
                            } else if (view.id == R.id.btn_ddq_exit) {
                                pictureSaveDialog?.dismiss()
                            }
                        }
                    })
                }else{
                    // The authorisation result does not return here; it arrives later as a string
                    // on the "login_get_access_token" bus channel, which startObserve handles.
                    showLoading()
                    // send oauth request
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    wxApi?.sendReq(req)
                }
            }

        })
        /*
        * 关闭
        * */
        view!!.findViewById<ImageView>(R.id.btn_cltf_close).clicks().throttleFirst(1, TimeUnit.SECONDS ).subscribe(object : Consumer<Unit?>{
            override fun accept(t: Unit?) {
                Tools.hideInputMethod(_mActivity)
                // Close finishes the host activity rather than only popping this fragment.
                _mActivity.finish()
            }
        })
        /*
        * 手机号登录
        * */
        view!!.findViewById<TextView>(R.id.btn_cltf_phone).clicks().throttleFirst(1, TimeUnit.SECONDS ).subscribe(object :Consumer<Unit?>{
            override fun accept(t: Unit?) {
                Tools.hideInputMethod(_mActivity)
                start(LoginFragment.newInstance(true))
            }
        })
    }

    /**
     * 监听
     */
    override fun startObserve() {
        super.startObserve()
        //微信登录获取
        LiveEventBus.get("login_get_access_token", String::class.java).observe(this, Observer {
            // Null and empty strings are ignored, so no login request starts without a code.
            if (it != null&&it != ""){
                jsCode = it
                // If the registration id is null or empty, the literal "123" is sent in its place.
                val pushId = JPushInterface.getRegistrationID(App.CONTEXT)
                if (pushId != null&&pushId != ""){
                    mViewModel.weixinAuthLogin(jsCode,3,pushId)
                }
                else{
                    mViewModel.weixinAuthLogin(jsCode,3,"123")
                }
            }
        })
        mViewModel.run {
            //登录成功
            weixinAuthLoginSuccess.observe(this@ChoseLoginTypeFragment, androidx.lifecycle.Observer {
                // LiveData delivers its last value again to new observers, so the value is reset
                // to null at the end, and the null check skips it on later deliveries.
                it?.let { it ->
                    XToast.showCustomToast(_mActivity,"登录成功")
                    Tools.hideInputMethod(_mActivity)
                    //保存基础数据
                    SpUtil.saveValue("userId", it.userDetail.id)
                    SpUtil.saveValue("token", it.token)
                    if (it.userDetail.orgMemberName != null && it.userDetail.orgMemberName != ""){
                        SpUtil.saveValue("userName", it.userDetail.orgMemberName?:"")
                    }
                    if (it.userDetail != null && it.userDetail.mobilePhone != null && it.userDetail.mobilePhone != ""){
                        SpUtil.saveValue("userPhone", it.userDetail.mobilePhone.toString())
                    }
                    it.userDetail.approveType?.let { approveType ->
                        SpUtil.saveValue("approveType", approveType.toInt())
                    }
                    it.userDetail.orgMemberId?.let { orgMemberId ->
                        SpUtil.saveValue("orgMemberId", orgMemberId.toInt())
                    }
                    // Other screens are told of the login through the "loginSuccess" bus event
                    // before this activity closes.
                    LiveEventBus.get<Any>("loginSuccess").post(it.userDetail)
                    //关闭当前页
                    _mActivity.finish()
                    weixinAuthLoginSuccess.value = null
                }
            })
            //登录失败
            weixinAuthLoginError.observe(this@ChoseLoginTypeFragment, androidx.lifecycle.Observer {
                it?.let {
                    // Error 110005 opens phone binding with the stored code; -1 shows loading,
                    // resends the same authorisation request and shows the message; any other code
                    // only shows a toast.
                    if (it.errorCode == 110005){
                        //绑定手机号
                        start(WechatBindPhoneFragment.newInstance(jsCode))
                    }
                    else if (it.errorCode == -1){
                        showLoading()
                        //失败，请重试
                        val req = SendAuth.Req()
                        req.scope = "snsapi_userinfo"
                        req.state = "wechat_sdk_demo_test"
                        wxApi?.sendReq(req)
                        XToast.showCustomToast(_mActivity,it.errorMsg.toString())
                    }
                    else{
                        XToast.showCustomToast(_mActivity,it.errorMsg.toString())
                    }
                    // Reset for the same reason as the success value, so that a re-delivered error
                    // is not handled twice.
                    weixinAuthLoginError.value = null
                }
            })
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // With isBack true, back finishes the activity and then defers to the base class; with
        // false it returns true, consuming the press without doing anything else.
        return if (isBack){
            _mActivity.finish()
            super.onBackPressedSupport()
        } else{
            true
        }
    }
}
