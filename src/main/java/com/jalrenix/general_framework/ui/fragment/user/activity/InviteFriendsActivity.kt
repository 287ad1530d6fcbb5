/*
 * Shows an invite-friends screen that loads the user's invite share data through the view model
 * and keeps it in userInviteShareInfo. The user id for that request comes from SpUtil. Every click
 * handler reads the cached object: the two WeChat buttons pass its title, subtitle and URL to
 * sharedToWx with scene 0 or 1. The face-to-face button forwards its QR code and amount to
 * FaceTofaceActivity, or asks for the data again if none has arrived yet. wxApi is created in
 * initView and is read by both installWx and sharedToWx. Load error 110004 opens the login flow;
 * any other error shows a toast.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.UserInviteShareInfo
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SlideViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xzy.ui.xtoast.XToast
import kotlinx.android.synthetic.main.activity_invite_friends.*
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

class InviteFriendsActivity : BaseActivity<SlideViewModel, ViewDataBinding>() {

    /**
     * Set once by initWxShare; installWx and sharedToWx both go through it.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Stays null until the success observer receives a non-null value, and each later success
     * replaces it; the click handlers test it before using it.
     */
    private var userInviteShareInfo: UserInviteShareInfo? = null

    override fun layoutId() = R.layout.activity_invite_friends

    /**
     * Registers the WeChat API as well as styling the bars, so the share buttons have a client to
     * talk to.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        tv_common_new_back.text = "邀请好友"

        initWxShare()
    }

    override fun initData() {
        tv_common_new_back.run {
            // throttleFirst passes the first click and drops any further clicks within one second,
            // so a double tap acts only once; the other buttons use the same guard.
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    finish()
                }
        }

        tv_ifa_wechat.run {
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (installWx()) {
                        // A share starts only once data has loaded with a non-empty URL; otherwise
                        // the click does nothing, with no toast and no reload.
                        if (userInviteShareInfo != null && userInviteShareInfo?.shareUrl != null && userInviteShareInfo?.shareUrl != "") {
                            // Style 0 makes sharedToWx target a chat session.
                            sharedToWx(
                                userInviteShareInfo?.activity?.shareTitle.toString(),
                                userInviteShareInfo?.activity?.shareSubTitle.toString(),
                                userInviteShareInfo?.shareUrl.toString(),
                                0
                            )
                        }
                    } else {
                        XToast.showCustomToast(this@InviteFriendsActivity, "你未安装微信")
                    }
                }
        }

        tv_ifa_wechat_moments.run {
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (installWx()) {
                        if (userInviteShareInfo != null && userInviteShareInfo?.shareUrl != null && userInviteShareInfo?.shareUrl != "") {
                            // Style 1 makes sharedToWx target the Moments timeline.
                            sharedToWx(
                                userInviteShareInfo?.activity?.shareTitle.toString(),
                                userInviteShareInfo?.activity?.shareSubTitle.toString(),
                                userInviteShareInfo?.shareUrl.toString(),
                                1
                            )
                        }
                    } else {
                        XToast.showCustomToast(this@InviteFriendsActivity, "你未安装微信")
                    }
                }
        }

        tv_ifa_face_to_face.run {
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Without loaded data, the click shows a toast and re-issues the same request
                    // as the initial load; the result reaches the observers registered below.
                    if (userInviteShareInfo != null) {
                        val intent = Intent()
                        intent.setClass(this@InviteFriendsActivity, FaceTofaceActivity::class.java)
                        intent.putExtra("shareQrCode", userInviteShareInfo?.shareQrCode)
                        intent.putExtra(
                            "totalAmount",
                            userInviteShareInfo?.activity?.totalAmount.toString()
                        )
                        startActivity(intent)
                    } else {
                        XToast.showCustomToast(this@InviteFriendsActivity, "无面对面url，请重试")
                        mViewModel.getUserInviteShareInfo(
                            SpUtil.getInt("userId", 0),
                            "aiways_share_android "
                        )
                    }
                }
        }

        tv_ifa_package_details.run {
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    val intent = Intent()
                    intent.setClass(
                        this@InviteFriendsActivity,
                        CouponPackageDetailsActivity::class.java
                    )
                    startActivity(intent)
                }
        }

        // Initial load; if no userId is stored, SpUtil returns 0 and that id is sent.
        mViewModel.getUserInviteShareInfo(SpUtil.getInt("userId", 0), "aiways_share_android ")

        mViewModel.apply {
            getUserInviteShareInfoSuccess.observe(this@InviteFriendsActivity) {
                if (it != null) {
                    userInviteShareInfo = it
                    if (it.activity != null) {
                        // couponIf 0 selects the registration label for step two; any other value
                        // selects the first-ride label. A null activity leaves the label as it is.
                        if (it.activity.couponIf == 0) {
                            tv_ifa_step2.text = "账户注册"
                        } else {
                            tv_ifa_step2.text = "首单用车"
                        }
                    }
                }
            }
            getUserInviteShareInfoError.observe(this@InviteFriendsActivity) {
                if (it != null) {
                    if (it.errorCode == 110004) {
                        // Error 110004 shows the login screen only when no LoginFragment is
                        // already attached, so repeated errors do not stack logins.
                        if (findFragment(LoginFragment::class.java) == null) setLogin(
                            it.errorMsg.toString(),
                            this@InviteFriendsActivity
                        )
                    } else {
                        XToast.showCustomToast(
                            this@InviteFriendsActivity,
                            it.errorMsg.toString()
                        )
                    }
                }
            }
        }
    }

    // WeChat has to be installed and report at least the required API level
    fun installWx(): Boolean {
        // Both conditions must hold for the result to be true.
        return if (wxApi?.isWXAppInstalled!! && wxApi?.wxAppSupportAPI!! >= 0x22000001) {
            true
        } else {
            false
        }
    }

    private fun initWxShare() {
        wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true)
        wxApi?.registerApp(Constants.APP_ID)
    }

    fun sharedToWx(title: String, content: String, shareUrl: String, shareStyle: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = content
        // The thumbnail is the launcher icon, decoded again on each share and recycled once it has
        // been compressed.
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        msg.thumbData = bmpToByteArray(thumb, true)

        val req = SendMessageToWX.Req()
        // The transaction id is "webpage" followed by the current time in milliseconds, so two
        // shares in different milliseconds get different ids.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // Any style other than 0 or 1 leaves scene at the request's default value.
        if (shareStyle == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else if (shareStyle == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        wxApi?.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // A null type yields just the millisecond timestamp.
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }

    fun bmpToByteArray(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling frees the bitmap's pixels; the caller must not draw it afterwards.
        if (recycle) {
            bitmap.recycle()
        }
        // The bytes are copied out before close; for a ByteArrayOutputStream, close has no effect
        // on the buffer.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
