/*
 * Drives the user side drawer: it shows the signed-in user's profile, phone, WeChat binding and
 * department, and sends each menu tap either to its screen or to LoginActivity. Refreshes come
 * from becoming visible, the "loginSuccess" and "isDrawableLayout" events and a successful WeChat
 * bind; each one calls the view model's getUserInfo and checkToken. Their LiveData results arrive
 * in the observers set up by startObserve, which rewrite the views. isLogin is the flag the
 * guarded taps read, and only the checkToken observers change it, so it stays false until a check
 * succeeds. Every result observer except the two token-check ones sets its LiveData back to null
 * after use and ignores null, so each result is applied once.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.aiways.user.BuildConfig
import com.aiways.user.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.ui.activity.LoginActivity
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.ui.fragment.mall.CouponMallActivity
import com.jalrenix.general_framework.ui.fragment.securitycenter.EmergencyContactActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.BindPhoneActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponNewActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.CustomServiceActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.EnterpriseAccountBalanceActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.InviteFriends1Activity
import com.jalrenix.general_framework.ui.fragment.user.activity.MyOrderNewActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.SetAddress1Activity
import com.jalrenix.general_framework.util.AppVersionUtil
import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.SlideViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xzy.ui.xtoast.XToast

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_slide.*

import java.util.concurrent.TimeUnit

class SlideFragment : BaseFragment<SlideViewModel, ViewDataBinding>() {
    private var callPhoneDialog: CancelOrderDialog? = null
    /**
     * Copied from the last user info result; while true, tapping the WeChat entry sends no
     * authorization request.
     */
    var weixinAuthBinding = false
    /**
     * Copied from user info; decides whether the invite entry is visible.
     */
    var inviteActivityEnable = false
    /**
     * Written only by the checkToken observers and false until the first check succeeds, so before
     * that every guarded tap opens LoginActivity.
     */
    private var isLogin = false
    override fun layoutId(): Int {
        return R.layout.fragment_slide
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarColor(R.color.color_95A5B2) //状态栏颜色，不写默认透明色,一定要写颜色，默认白色无法看见状态栏文字颜色
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f) //底部导航栏图标变黑
            .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
            .fitsSystemWindows(true) //解决状态栏和布局重叠问题，默认为false，当为true时一定要指定statusBarColor()
            .init()
    }

    /**
     * 这个Fragment每次显示时都会重新获取userInfo和checkTokenSuccess
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Both requests run on every visibility; their results come back through the observers
        // registered in startObserve, not as return values.
        mViewModel.getUserInfo()
        mViewModel.checkToken()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only these three build types set the label, and only debug adds the test suffix; for any
        // other build type the layout's own text stays.
        if (BuildConfig.BUILD_TYPE == "debug") {
            tv_sf_version.text = "版本号V" + AppVersionUtil.getAppVersionName(App.CONTEXT) + "(测试)"
        } else if (BuildConfig.BUILD_TYPE == "hong_release_user") {
            tv_sf_version.text = "版本号V" + AppVersionUtil.getAppVersionName(App.CONTEXT)
        } else if (BuildConfig.BUILD_TYPE == "release") {
            tv_sf_version.text = "版本号V" + AppVersionUtil.getAppVersionName(App.CONTEXT)
        }
        // 将该app注册到微信
        wxApi = WXAPIFactory.createWXAPI(_mActivity, Constants.APP_ID, false)
        // Registering with the same APP_ID used to create the API object prepares wxApi for the
        // SendAuth requests sent by the bind tap and the bind-error retry.
        wxApi?.registerApp(Constants.APP_ID)
    }

    override fun initData() {
        // 我的订单
        tv_sf_order.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {
            // throttleFirst lets the first tap through and drops further taps for one second. This
            // handler acts only for signed-out users and opens login for them.
            if (!isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        })
        // 查看地址
        tv_sf_address.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {
            if (isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, SetAddress1Activity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        // 优惠券
        tv_sf_coupon.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {
            if (isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, CouponNewActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        // 优惠券商城
        tv_sf_coupon_mall.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {
            if (isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, CouponMallActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        // 紧急联系人
        tv_sf_emergency_contact.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {
            if (isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, EmergencyContactActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        // 我的订单
        tv_sf_order.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {
            // Signed-in users reach MyOrderNewActivity through this handler.
            if (isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, MyOrderNewActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        // 邀请好友
        tv_sf_invite.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {
            if (isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, InviteFriends1Activity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        })

        // 退出登录
        tv_sf_login_out.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {
            // The stored token, not isLogin, decides whether the logout dialog appears; a null or
            // empty token makes the tap do nothing.
            val token: String? = SpUtil.getString("token", "")
            if (token != null && token != "") {
                // Confirming only starts loginOut; its outcome arrives later in the
                // loginOutSuccess or loginOutError observer.
                builder = AlertDialog.Builder(_mActivity)
                    .setTitle("提示")
                    .setMessage("是否需要退出登录？") //消息的正文
                    .setPositiveButton("确定",
                        DialogInterface.OnClickListener { dialog, which ->
                            mViewModel.loginOut()
                        })
                    .setNegativeButton("取消",
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                // The window size is changed after show(), once the dialog has a window whose
                // attributes can be read and rewritten.
                val mAlertDialog = builder?.create()
                mAlertDialog?.show()
                // 设置弹窗尺寸
                val mDialogWindow = mAlertDialog?.window
                val d: Display = _mActivity.windowManager.defaultDisplay // 获取屏幕宽、高用
                var lp: WindowManager.LayoutParams
                if (mDialogWindow != null) {
                    lp = mDialogWindow.attributes // 获取对话框当前的参数值
                } else {
                    throw NullPointerException()
                }
                // Example: a display 1080 px wide gives (1080 * 0.95).toInt() = 1026 px of dialog
                // width.
                lp.width = (d.width * 0.95).toInt() // 宽度设置为屏幕的0.95
                lp.gravity = Gravity.CENTER
                // Assigning the attributes back is what applies the new width and centering to the
                // dialog already on screen.
                mDialogWindow.attributes = lp
            }

        })

        // 未登录时点击背景框进入登录页
        v_sf_bg1.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (!isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        }

        // 帮助与反馈
        tv_sf_help.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, CustomServiceActivity::class.java)
                // CustomServiceActivity chooses its content from openType; help, memberAndPrivacy
                // and customerService all pass fareId 0.
                intent.putExtra("openType", "help")
                intent.putExtra("fareId", 0)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        }

        // 会员与隐私协议
        tv_sf_privacy_agreement.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, CustomServiceActivity::class.java)
                intent.putExtra("openType", "memberAndPrivacy")
                intent.putExtra("fareId", 0)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        }

        // 联系客服
        tv_sf_service.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Unlike help and the privacy agreement, customer service opens without any login
            // check.
            val intent = Intent()
            intent.setClass(_mActivity, CustomServiceActivity::class.java)
            intent.putExtra("openType", "customerService")
            intent.putExtra("fareId", 0)
            startActivity(intent)
        }

        // 余额
        tv_sf_money.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The balance screen also opens without a login check, even for signed-out users.
            val intent = Intent()
            intent.setClass(_mActivity, EnterpriseAccountBalanceActivity::class.java)
            startActivity(intent)
        }

        // 绑定手机号
        tv_sf_phone.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (!isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                // 绑定手机号
                val intent = Intent()
                intent.setClass(_mActivity, BindPhoneActivity::class.java)
                startActivity(intent)
            }
        }

        // 绑定微信
        tv_sf_bind_wechat.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (!isLogin) {
                val intent = Intent()
                intent.setClass(_mActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                // An already bound account ignores the tap. Otherwise the request asks for the
                // snsapi_userinfo scope, and the token it yields is handled by the
                // login_get_access_token2 observer below.
                if (!weixinAuthBinding) {
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test2"
                    wxApi?.sendReq(req)
                }
            }
        }
    }

    override fun startObserve() {
        // Each observer here is bound to this fragment's lifecycle through observe(this, ...), so
        // callbacks stop when the fragment is destroyed.
        super.startObserve()
        LiveEventBus.get("order_pay_success", String::class.java).observe(this, Observer {
        })

        // 侧滑栏状态监听，为true时刷新用户信息
        LiveEventBus.get("isDrawableLayout", Boolean::class.java).observe(this, Observer {
            // Only true refreshes the user data; a false value is ignored.
            if (it) {
                mViewModel.getUserInfo()
                mViewModel.checkToken()
            }
        })

        // 登录成功监听
        LiveEventBus.get("loginSuccess", Any::class.java).observe(this, Observer {
            mViewModel.getUserInfo()
            mViewModel.checkToken()
        })

        // 微信授权的accessToken回调监听，绑定微信
        LiveEventBus.get("login_get_access_token2", String::class.java).observe(this, Observer {
            // A null or empty token is dropped; otherwise weixinAppAuthBind starts the binding,
            // whose result reaches weixinAppAuthBindSuccess or weixinAppAuthBindError.
            if (it != null && it != "") {
                mViewModel.weixinAppAuthBind(it)
            }
        })

        // with(mViewModel) lets the code below name the view model's LiveData directly;
        // this@SlideFragment is needed because plain this now means the view model.
        with(mViewModel) {
            // 绑定微信回调监听
            weixinAppAuthBindSuccess.observe(this@SlideFragment, Observer {
                if (it != null) {
                    // After binding, the user info and token are fetched again so the views are
                    // redrawn from fresh data.
                    mViewModel.getUserInfo()
                    mViewModel.checkToken()
                    XToast.showCustomToast(_mActivity, "绑定成功")
                    // Resetting to null makes the null check skip any repeat delivery, so the
                    // toast appears once per result.
                    weixinAppAuthBindSuccess.setValue(null)
                }
            })

            // 绑定微信回调监听(异常)
            weixinAppAuthBindError.observe(this@SlideFragment, Observer {
                if (it != null) {
                    // Error code -1 shows the loading state, sends the same authorization request
                    // as the bind tap again and shows the message; any other code only shows the
                    // message.
                    if (it.errorCode == -1) {
                        showLoading()
                        val req = SendAuth.Req()
                        req.scope = "snsapi_userinfo"
                        // WeChat echoes state back in its auth response; like the bind button's
                        // request it comes back on "login_get_access_token2".
                        req.state = "wechat_sdk_demo_test2"
                        wxApi?.sendReq(req)
                        XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                    }
                    weixinAppAuthBindError.setValue(null)
                }
            })

            // 退出登录回调监听
            loginOutSuccess.observe(this@SlideFragment, {
                if (it != null) {
                    // Removing the token also disables the logout tap, since that tap needs a
                    // non-empty token to show its dialog.
                    SpUtil.remove("token")
                    SpUtil.remove("userName")
                    SpUtil.remove("userId")
                    // Screens listening on the loginout event learn of the logout through this
                    // post.
                    LiveEventBus.get<Any>("loginout").post("loginout")
                    requireView().findViewById<ImageView>(R.id.iv_sf_enterprise_tip).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_sf_department).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_sf_user).setImageResource(R.drawable.header_icon) // 设置头像
                    requireView().findViewById<TextView>(R.id.tv_sf_name).text = "点击登录"
                    requireView().findViewById<TextView>(R.id.tv_sf_name).visibility = View.VISIBLE //开启登录文字
                    requireView().findViewById<TextView>(R.id.tv_sf_phone).visibility = View.GONE //关闭手机号点击
                    requireView().findViewById<TextView>(R.id.tv_sf_bind_wechat).visibility = View.GONE //关闭绑定微信的点击

                    requireView().findViewById<TextView>(R.id.tv_sf_login_out).visibility = View.GONE //关闭退出登录
                    // Checking the token again gives the checkToken observers a chance to update
                    // isLogin now that the token is removed.
                    mViewModel.checkToken()
                    // 需要跳转到登录页
                    val intent = Intent()
                    intent.setClass(_mActivity, LoginActivity::class.java)
                    startActivity(intent)
                    loginOutSuccess.setValue(null)
                }
            })

            // 退出登录回调监听(异常)
            loginOutError.observe(this@SlideFragment, {
                if (it != null) {
                    // Errors with code 110004 produce no toast; every other code shows its
                    // message. Either way the value is then reset.
                    if (it.errorCode != 110004) {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                    loginOutError.setValue(null)
                }
            })

            // 用户信息回调监听
            mUserInfoSuccess.observe(this@SlideFragment, Observer {
                if (it != null) {
                    // The elvis defaults store an empty string when the server sends no number.
                    SpUtil.saveValue("customerServiceCall", it.customerServiceCall ?: "")
                    SpUtil.saveValue("policeCall", it.policeCall ?: "")
                    weixinAuthBinding = it.weixinAuthBinding
                    inviteActivityEnable = it.inviteActivityEnable
                    requireView().findViewById<TextView>(R.id.tv_sf_name).visibility = View.GONE //关闭登录文字
                    requireView().findViewById<TextView>(R.id.tv_sf_phone).visibility = View.VISIBLE //开启手机号点击
                    requireView().findViewById<TextView>(R.id.tv_sf_bind_wechat).visibility = View.VISIBLE //开启绑定微信的点击
                    requireView().findViewById<TextView>(R.id.tv_sf_login_out).visibility = View.VISIBLE //开启退出登录

                    // 加密显示手机号
                    val phone = it.mobilePhone
                    // Masking keeps the first three characters and everything from index 7:
                    // 13812345678 becomes 138****5678, and 12345678 becomes 123****8. Seven or
                    // fewer characters show the bind prompt instead. The full number is saved only
                    // when it is masked.
                    if (phone != null && phone != "" && phone.length > 7) {
                        val phoneStart = phone.substring(0, 3)
                        val phoneEnd = phone.substring(7, phone.length)
                        val encyPhone = phoneStart + "****" + phoneEnd
                        requireView().findViewById<TextView>(R.id.tv_sf_phone)?.text = encyPhone
                        SpUtil.saveValue("userPhone", phone)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_sf_phone)?.text = "绑定手机号"
                    }

                    if (weixinAuthBinding) {// 已授权
                        // Clearing the compound drawables removes the arrow that the unbound
                        // branch adds through setRightDrawable.
                        requireView().findViewById<TextView>(R.id.tv_sf_bind_wechat).setCompoundDrawables(null, null, null, null)
                        //头像
                        Glide.with(this@SlideFragment).load(it.headimageurl).apply(RequestOptions.bitmapTransform(CircleCrop())).into(requireView().findViewById<ImageView>(R.id.iv_sf_user))
                        // A non-empty nickname wins; otherwise userName is shown, and the string
                        // template prints a null userName as "null".
                        if (it.nickname != null && it.nickname != "") {
                            requireView().findViewById<TextView>(R.id.tv_sf_bind_wechat)?.text = it.nickname.toString()
                        } else {
                            //昵称
                            requireView().findViewById<TextView>(R.id.tv_sf_bind_wechat)?.text = "${it.userName}"
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_sf_user).setImageResource(R.drawable.header_icon) // 设置头像

                        // 图标大小
                        val image_w = Tools.dp2px(_mActivity, 14f)
                        val image_h = Tools.dp2px(_mActivity, 14f)
                        setRightDrawable(R.drawable.right_arrow_icon, image_w, image_h, requireView().findViewById<TextView>(R.id.tv_sf_bind_wechat))
                        //微信授权
                        requireView().findViewById<TextView>(R.id.tv_sf_bind_wechat)?.text = "去绑定微信"
                    }

                    // The invite entry's visibility follows the flag on every refresh, so it can
                    // appear or disappear between loads.
                    if (inviteActivityEnable) {
                        requireView().findViewById<TextView>(R.id.tv_sf_invite).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_sf_invite).visibility = View.GONE
                    }
                    // The userName key is filled from orgMemberName, and only when that is
                    // non-null.
                    SpUtil.saveValue("userId", it.id)
                    // approveType and orgMemberId are stored as Int through toInt(); when a field
                    // is null, nothing is written and the value stored before remains.
                    it.approveType?.let { it1 ->
                        val approveType = it1.toInt()
                        SpUtil.saveValue("approveType", approveType)
                    }
                    it.orgMemberId?.let { it1 ->
                        val orgMemberId = it1.toInt()
                        SpUtil.saveValue("orgMemberId", orgMemberId)
                    }
                    it.orgMemberName?.let { it1 ->
                        SpUtil.saveValue("userName", it1)
                    }

                    // 有企业部门的才进行企业图标的展示，否则隐藏部门logo以及部门信息栏
                    if (it.orgMemberId != null && it.orgMemberId != 0) { //它是一个部门的用户 显示企业部门图标
                        // A non-null, nonzero orgMemberId marks a department member. For them the
                        // balance entry is hidden when approveType is above 0 and shown otherwise,
                        // with a null approveType counted as 0.
                        requireView().findViewById<ImageView>(R.id.iv_sf_enterprise_tip).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_sf_department)?.text = "${it.orgMemberName}"
                        requireView().findViewById<ConstraintLayout>(R.id.cl_sf_department).visibility = View.VISIBLE
                        //有部门的情况下
                        if ((it.approveType?.toInt() ?: 0) > 0) { //年审
                            //隐藏我的余额

                            requireView().findViewById<TextView>(R.id.tv_sf_money).visibility = View.GONE
                        } else {//非年审
                            //显示我的余额

                            requireView().findViewById<TextView>(R.id.tv_sf_money).visibility = View.VISIBLE
                        }
                    } else {
                        //它不是一个部门的用户 隐藏部门图标

                        requireView().findViewById<ConstraintLayout>(R.id.cl_sf_department).visibility = View.GONE
                        // For non-members only the department row, the tip icon and v_sf_bg2 are
                        // hidden; tv_sf_money keeps whatever visibility it had.
                        requireView().findViewById<ImageView>(R.id.iv_sf_enterprise_tip).visibility = View.GONE
                        requireView().findViewById<View>(R.id.v_sf_bg2).visibility = View.GONE

                    }
                    // Reset so that a repeat delivery of the same user info is skipped by the null
                    // check.
                    mUserInfoSuccess.setValue(null)
                }
            })

            // 用户信息回调监听(异常)
            mUserInfoError.observe(this@SlideFragment, Observer {
                if (it != null) {
                    // A failed user info load redraws the signed-out views but does not touch
                    // isLogin; that flag is left to the checkToken observers.
                    requireView().findViewById<TextView>(R.id.tv_sf_name).text = "点击登录"
                    requireView().findViewById<TextView>(R.id.tv_sf_name).visibility = View.VISIBLE //开启登录文字
                    requireView().findViewById<TextView>(R.id.tv_sf_phone).visibility = View.GONE //关闭手机号点击
                    requireView().findViewById<TextView>(R.id.tv_sf_bind_wechat).visibility = View.GONE //关闭绑定微信的点击
                    mUserInfoError.setValue(null)
                    requireView().findViewById<ImageView>(R.id.iv_sf_enterprise_tip).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_sf_department).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_sf_login_out).visibility = View.GONE //关闭退出登录
                    requireView().findViewById<ImageView>(R.id.iv_sf_user).setImageResource(R.drawable.header_icon) // 设置头像
                }
            })

            // token校验回调监听(成功)
            checkTokenSuccess.observe(this@SlideFragment, Observer {
                // The value itself is ignored: any success marks the user as signed in. This
                // LiveData is not reset, unlike the other results.
                isLogin = true
            })

            // token校验回调监听(失败状态返回)
            checkTokenError.observe(this@SlideFragment, Observer {
                // Any failure marks the user as signed out, which sends the guarded taps to
                // LoginActivity.
                isLogin = false
            })

        }

    }

    /**
     * Rebuilt on each confirmed logout tap; it holds only the most recent dialog's builder.
     */
    private var builder: AlertDialog.Builder? = null
    /**
     * Created and registered in initView; the safe calls make any send made before that, or after
     * a failed creation, do nothing.
     */
    var wxApi: IWXAPI? = null

    /**
     * setCompoundDrawables draws the drawable at its current bounds, so setBounds must come first
     * or the icon has no size. The drawable goes in the end (right) slot, and the other three
     * slots are cleared.
     */
    fun setRightDrawable(drawable_id: Int, image_w: Int, image_h: Int, leftIcon: TextView) {
        val drawable_left_icon = resources.getDrawable(drawable_id)
        drawable_left_icon.setBounds(0, 0, image_w, image_h)
        leftIcon.setCompoundDrawables(null, null, drawable_left_icon, null)
    }
}
