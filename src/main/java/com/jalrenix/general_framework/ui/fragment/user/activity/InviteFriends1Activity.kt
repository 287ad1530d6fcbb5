/*
 * Shows an invite-friends screen that loads the user's invite share info and invite-record totals
 * through SlideViewModel. It then offers a poster image sent to WeChat or saved to the gallery, a
 * web link sent to a WeChat chat or Moments, a face-to-face QR dialog, and links to the records
 * and package-details screens. The userInviteShareInfo field is the shared state: the success
 * observer fills it, and each share click reads it, doing nothing (or refetching, for
 * face-to-face) while it is still null. initView creates the WeChat API handle that installWx and
 * both send methods use, so it must exist before any WeChat button is handled. Image downloads run
 * on plain background threads, and failure toasts are posted back to the UI thread.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.UserInviteShareInfo
import com.jalrenix.general_framework.ui.dialog.FaceToFaceInviteDialog
import com.jalrenix.general_framework.ui.dialog.FriendShareInviteDialog
import com.jalrenix.general_framework.ui.dialog.SharingPostersInviteDialog
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.SavePictureUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SlideViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xzy.ui.xtoast.XToast

import io.reactivex.functions.Consumer

import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Screen controller: initView sets up bars, title and WeChat; initData wires every click stream,
 * fires both network requests and registers their observers.
 */
class InviteFriends1Activity : BaseActivity<SlideViewModel, ViewDataBinding>() {
    /**
     * Null until initWxShare runs; installWx dereferences it with !! and throws while it is null,
     * whereas the sendReq calls are skipped through ?.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Stays null until the first successful share-info response; every later success replaces it,
     * so share clicks read whatever value arrived last.
     */
    var userInviteShareInfo: UserInviteShareInfo? = null

    override fun layoutId() = R.layout.activity_invite_friends1

    /**
     * ImmersionBar is configured and init() is called before the views are touched, with
     * fitsSystemWindows keeping content below the status bar.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.bg_layout)
            barColor(R.color.white)
            navigationBarDarkIcon(true, 0.2f)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        // The same back TextView carries the screen title; initData later turns its clicks into
        // finish().
        val tvCommonNewBack = findViewById<TextView>(R.id.tv_common_new_back)

        tvCommonNewBack.text = "邀请好友"

        initWxShare()
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        val tvCommonNewBack = findViewById<TextView>(R.id.tv_common_new_back)
        // Each clickable view uses throttleFirst over one second: taps at 0.0s and 0.6s produce
        // one action, and a tap at 1.2s produces a second.
        tvCommonNewBack.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }

        val tvIfaRecords = findViewById<TextView>(R.id.tv_ifa_recoeds)
        tvIfaRecords.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                intent.setClass(this, InviteRecordsActivity::class.java)
                startActivity(intent)
            }
        // 海报分享
        val tvIfaSharingPosters = findViewById<TextView>(R.id.tv_ifa_sharing_posters)
        tvIfaSharingPosters.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // posterUrl must be both non-null and non-empty; otherwise the tap does nothing at
                // all, with no toast and no refetch.
                if (userInviteShareInfo != null && (userInviteShareInfo?.posterUrl != null && userInviteShareInfo?.posterUrl != "")) {
                    val sharingPostersInviteDialog =
                        SharingPostersInviteDialog(this, userInviteShareInfo?.posterUrl!!)
                    sharingPostersInviteDialog.show()

                    // One listener serves all three dialog buttons and branches on the clicked
                    // view id; other ids fall through untouched.
                    sharingPostersInviteDialog.setOnclickListener(View.OnClickListener {
                        if (it.id == R.id.tv_spid_wechat) {
                            sharingPostersInviteDialog.dismiss()
                            // The URL is re-read from the field at click time, so a refreshed
                            // share info can differ from the posterUrl the dialog was built with.
                            // Type 1 means a chat session in sharePicToWechat.
                            sharePicToWechat(
                                1,
                                if (userInviteShareInfo != null) userInviteShareInfo?.posterUrl else null
                            )
                        } else if (it.id == R.id.tv_spid_wechat_moments) {
                            sharingPostersInviteDialog.dismiss()
                            // Type 2 means Moments, because sharePicToWechat maps every value
                            // other than 1 to the timeline scene.
                            sharePicToWechat(
                                2,
                                if (userInviteShareInfo != null) userInviteShareInfo?.posterUrl else null
                            )
                        } else if (it.id == R.id.tv_spid_save_pic) {
                            // requestEach emits one Permission per requested permission, so accept
                            // runs exactly once here, for the write-storage permission.
                            val rxPermissions = RxPermissions(this)
                            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(object : Consumer<Permission> {
                                    override fun accept(permission: Permission?) {
                                        if (permission!!.granted) {
                                            // When external storage is not mounted, nothing
                                            // happens and the dialog stays open.
                                            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                                                // 保存图片到本地相册 DCIM目录下
                                                sharingPostersInviteDialog.dismiss()
                                                val url =
                                                    if (userInviteShareInfo != null) userInviteShareInfo?.posterUrl else null
                                                // The download has to leave the main thread, because
                                                // Android rejects network I/O there.
                                                val thread: Thread = object : Thread() {
                                                    override fun run() {
                                                        try {
                                                            //实例化URL
                                                            val myFileUrl: URL = URL(url)
                                                            // decodeStream yields null for data it cannot
                                                            // decode; turning that into an IOException routes it
                                                            // to the same failure toast as a network error.
                                                            val bitmap =
                                                                myFileUrl.openStream().use {
                                                                    BitmapFactory.decodeStream(it)
                                                                } ?: throw IOException("poster image could not be decoded")
                                                            val tagSize: Bitmap =
                                                                Bitmap.createScaledBitmap(
                                                                    bitmap,
                                                                    400,
                                                                    710,
                                                                    true
                                                                )
                                                            // The file name is the current millisecond count
                                                            // followed by "share", so saves in different
                                                            // milliseconds never collide; the full-size
                                                            // downloaded bitmap is what gets written.
                                                            SavePictureUtils.saveToDcim(
                                                                bitmap,
                                                                (System.currentTimeMillis()).toString() + "share",
                                                                this@InviteFriends1Activity
                                                            )
                                                            // Recycled only after the save returns, since
                                                            // saveToDcim still reads its pixels.
                                                            bitmap.recycle()   //回收图片所占的内存
                                                        } catch (e: IOException) {
                                                            e.printStackTrace()
                                                            // Toasts must be shown on the UI thread, and this
                                                            // catch runs on the worker thread.
                                                            this@InviteFriends1Activity.runOnUiThread {
                                                                XToast.showCustomToast(this@InviteFriends1Activity, "保存图片失败")
                                                            }
                                                        }
                                                    }
                                                }
                                                thread.start()
                                            }
                                        } else {
                                            // A rationale flag of true means a plain denial, so
                                            // nothing is done and the next tap asks again.
                                            if (permission.shouldShowRequestPermissionRationale) {
                                                //只是拒绝
                                            } else {
                                                //拒绝后不在询问。
                                                XToast.showCustomToast(this@InviteFriends1Activity, "保存图片需要用户打开读写权限")
                                                // Permanent denial cannot be undone by another
                                                // request, so the user is sent to the app-details
                                                // settings screen after the toast.
                                                val intent: Intent
                                                intent =
                                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                val uri: Uri =
                                                    Uri.fromParts("package", "com.aiways.user", null)
                                                intent.setData(uri)
                                                startActivity(intent)
                                            }
                                        }
                                    }
                                })
                        }
                    })
                }
            }

        // 好友分享
        val tvIfaShareInvite = findViewById<TextView>(R.id.tv_ifa_share_invite)
        tvIfaShareInvite.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The friend dialog opens without any share info; each button checks installation
                // and shareUrl only when it is pressed.
                val friendShareInviteDialog =
                    FriendShareInviteDialog(this)
                friendShareInviteDialog.show()
                friendShareInviteDialog.setOnclickListener(View.OnClickListener {
                    if (it.id == R.id.tv_fsid_wechat) {
                        friendShareInviteDialog.dismiss()
                        // The dialog is already dismissed, so a missing WeChat install ends the
                        // action with only the toast.
                        if (!installWx()) {
                            XToast.showCustomToast(this@InviteFriends1Activity, "你未安装微信")
                            return@OnClickListener
                        }
                        if (userInviteShareInfo != null) {
                            // shareUrl must be non-empty. Title and subtitle go through toString,
                            // so a missing activity or title reaches WeChat as the text "null".
                            if (userInviteShareInfo?.shareUrl != null && userInviteShareInfo?.shareUrl != "") {

                                // Style 0 selects the chat-session scene in sharedToWx.
                                sharedToWx(
                                    userInviteShareInfo?.activity?.shareTitle.toString(),
                                    userInviteShareInfo?.activity?.shareSubTitle.toString(),
                                    userInviteShareInfo?.shareUrl.toString(),
                                    0
                                )
                            }
                        }
                    }
                    // This is a separate if, not else-if; the ids differ, so at most one branch
                    // runs per click.
                    if (it.id == R.id.tv_fsid_wechat_moments) {
                        friendShareInviteDialog.dismiss()
                        if (!installWx()) {
                            XToast.showCustomToast(this@InviteFriends1Activity, "你未安装微信")
                            return@OnClickListener
                        }
                        if (userInviteShareInfo != null) {
                            if (userInviteShareInfo?.shareUrl != null && userInviteShareInfo?.shareUrl != "") {
                                // Style 1 selects the Moments timeline scene.
                                sharedToWx(
                                    userInviteShareInfo?.activity?.shareTitle.toString(),
                                    userInviteShareInfo?.activity?.shareSubTitle.toString(),
                                    userInviteShareInfo?.shareUrl.toString(),
                                    1
                                )
                            }
                        }
                    }
                })
            }

        // 面对面分享
        val tvIfaFaceToFace = findViewById<TextView>(R.id.tv_ifa_face_to_face)
        tvIfaFaceToFace.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // shareQrCode must be non-null and non-empty before the dialog can be built; the
                // !! below relies on this check.
                if (userInviteShareInfo != null && (userInviteShareInfo?.shareQrCode != null && userInviteShareInfo?.shareQrCode != "")) {
                    val faceToFaceInviteDialog =
                        FaceToFaceInviteDialog(
                            this,
                            userInviteShareInfo?.shareQrCode!!
                        )
                    faceToFaceInviteDialog.show()
                } else {
                    // Without a QR code, the user is told and the share info is fetched again; a
                    // later tap works once the success observer has stored the new value.
                    XToast.showCustomToast(this, "无面对面url，请重试")
                    // Sends the same arguments as the initial load: the userId stored in SpUtil,
                    // or 0 when none is stored.
                    mViewModel.getUserInviteShareInfo(
                        SpUtil.getInt(
                            "userId",
                            0
                        ), "aiways_share_android "
                    )
                }
            }

        // 套餐明细
        val tvIfaPackageDetails = findViewById<TextView>(R.id.tv_ifa_package_details)
        tvIfaPackageDetails.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                intent.setClass(this, CouponPackageDetailsActivity::class.java)
                startActivity(intent)
            }

        // Initial share-info request; its result reaches the screen only through
        // getUserInviteShareInfoSuccess and getUserInviteShareInfoError below.
        mViewModel.getUserInviteShareInfo(
            SpUtil.getInt(
                "userId",
                0
            ), "aiways_share_android "
        )


        // The records request feeds only the total-value text and the tag image, through the
        // records observers.
        mViewModel.getUserInviteRecords(true, -1)

        // 订阅数据
        mViewModel.run {
            // Observers are bound to this activity's lifecycle, so they stop receiving when it is
            // destroyed. Null emissions are ignored by each it?.let.
            mUserInviteRecordsSuccess.observe(this@InviteFriends1Activity, Observer {
                it?.let {
                    val tvIfaMoney = findViewById<TextView>(R.id.tv_ifa_money)

                    // totalCouponValue is formatted by Tools.getDecimal2 before display.
                    tvIfaMoney.text = Tools.getDecimal2(it.totalCouponValue)
                    val ivIfaTapTag: ImageView = findViewById<ImageView>(R.id.iv_ifa_tap_tag)
                    // topTag shows or hides the tag image: true gives VISIBLE, false gives GONE,
                    // which frees its layout space.
                    ivIfaTapTag.visibility = if (it.topTag) View.VISIBLE else View.GONE

                }
            })
            mUserInviteRecordsError.observe(this@InviteFriends1Activity, Observer {
                it?.let {
                    // This one error code starts the login flow through setLogin; every other
                    // error is only shown as a toast with its message.
                    if (it.errorCode == 110004) {
                        // The LoginFragment lookup keeps a second login screen from opening when
                        // another error with this code arrives while one is already shown.
                        if (this@InviteFriends1Activity.findFragment(LoginFragment::class.java) == null) {
                            setLogin(it.errorMsg.toString(), this@InviteFriends1Activity)
                        }
                    } else {
                        XToast.showCustomToast(this@InviteFriends1Activity, it.errorMsg.toString())
                    }
                }
            })
            // Info is stored even when activity is null; only the banner load depends on activity
            // being present.
            getUserInviteShareInfoSuccess.observe(this@InviteFriends1Activity, Observer {
                it?.let {
                    userInviteShareInfo = it
                    if (it.activity != null) {
                        // Disk caching keeps the banner for later visits, and friend_invitation_bg
                        // is shown when the load fails.
                        Glide.with(this@InviteFriends1Activity)
                            .load(it.bannerUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.friend_invitation_bg)
                            .into(findViewById<ImageView>(R.id.iv_ifa_pic))
                        it.activity?.couponIf
                    }
                }
            })
            getUserInviteShareInfoError.observe(this@InviteFriends1Activity, Observer {
                it?.let {
                    // Same error code as above, with the same check for an existing login
                    // fragment.
                    if (it.errorCode == 110004) {
                        if (this@InviteFriends1Activity.findFragment(LoginFragment::class.java) == null) {
                            setLogin(it.errorMsg.toString(), this@InviteFriends1Activity)
                        }
                    } else {
                        XToast.showCustomToast(this@InviteFriends1Activity, it.errorMsg.toString())
                    }
                }
            })
        }


    }

    /**
     * 主动调起微信
     */
    fun sharePicToWechat(type: Int, url: String?) {
        // The install check runs on the calling UI thread before any download starts, so a missing
        // install never opens a connection.
        if (!installWx()) {
            XToast.showCustomToast(this@InviteFriends1Activity, "你未安装微信")
            return
        }
        val thread: Thread = object : Thread() {
            override fun run() {
                try {
                    //实例化URL
                    val myFileUrl: URL = URL(url)

                    // If the image cannot be decoded, the thread returns silently, with no toast
                    // and no share.
                    val bitmap =
                        myFileUrl.openStream().use {
                            BitmapFactory.decodeStream(it)
                        } ?: return

                    val imageObj = WXImageObject(bitmap)

                    val msg = WXMediaMessage()
                    msg.mediaObject = imageObj


                    // The thumbnail is scaled before the source is recycled, because
                    // createScaledBitmap reads the source pixels.
                    val thumbBmp: Bitmap =
                        Bitmap.createScaledBitmap(bitmap, 213, 382, true)
                    bitmap.recycle()
                    msg.thumbData = SavePictureUtils.bmpToByteArray(thumbBmp, true)

                    val req = SendMessageToWX.Req()
                    // The current millisecond count tags the request, so each send carries its own
                    // transaction id.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    // Only type 1 selects a chat session; 2 or any other value posts to the
                    // timeline.
                    req.scene = if (type == 1) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                    // sendReq is called from the worker thread once the whole message is built.
                    wxApi?.sendReq(req)

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        thread.start()
    }


    /**
     * 判断当前是否安装了微信
     */
    fun installWx(): Boolean {
        val sinceWxLaunch =
            570425345      //微信开放平台支持分享API的最小微信版本号
        // Both conditions must hold: WeChat is installed and reports an API level at least
        // sinceWxLaunch, otherwise the result is false.
        return (wxApi!!.isWXAppInstalled() && wxApi!!.getWXAppSupportAPI() >= sinceWxLaunch)
    }

    /**
     * 初始化微信
     */
    private fun initWxShare() {
        // 通过WXAPIFactory工厂，获取IWXApi的示例
        wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true)
        // 将应用的appId注册到微信
        wxApi?.registerApp(Constants.APP_ID)
    }

    /**
     * 分享
     */
    fun sharedToWx(title: String, content: String, shareUrl: String, shareStyle: Int) {
        // Builds a web-link card whose tap opens shareUrl; the thumbnail is always the app
        // launcher icon, not the poster.
        val webPage = WXWebpageObject()
        webPage.webpageUrl = shareUrl

        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = content
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        msg.thumbData = SavePictureUtils.bmpToByteArray2(thumb, true)

        val req = SendMessageToWX.Req()
        // Produces "webpage" followed by the current millisecond count.
        req.transaction = buildTransaction("webpage")
        req.message = msg

        // A shareStyle other than 0 or 1 leaves scene unset, so the request goes out with the
        // SDK's default scene.
        if (shareStyle == 0) {  //分享给好友
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else if (shareStyle == 1) {                //分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        }

        wxApi?.sendReq(req)


    }

    private fun buildTransaction(type: String?): String {
        // A null type gives the bare millisecond count; otherwise the type is prefixed, as in
        // "webpage" plus digits.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

}
