/*
 * Lets the user give a coupon to someone else, either by sharing a coupon link to a WeChat chat or
 * Moments, or by sending it to a phone number that is typed in or picked from contacts. On start
 * it sets up the WeChat API, chooses the header text from the intent's type extra and asks the
 * view model for the share link. That link arrives through a LiveData observer and is kept in
 * couponShareUrlBean, which the two share buttons read. The number lives in phoneNum, which the
 * text watcher and the contact-picker result both write and the submit button reads before calling
 * sendCoupon. Result observers show toasts and send error code 110004 to setLogin; a successful
 * send posts a refresh event and closes the screen.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.CouponShareUrlBean
import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.ClearEditText
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xzy.ui.xtoast.XToast

import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

/**
 *  赠送好友给他赠送优惠劵
 */
class CouponCopyTransferActivity : BaseActivity<CouponViewModel, ViewDataBinding>() {
    /**
     * Stays null until the share-URL observer fills it, and the share buttons do nothing while it
     * is null or its URL is null or empty.
     */
    var couponShareUrlBean: CouponShareUrlBean? = null
    /**
     * Assigned only in initWxShare; installWx dereferences it with !!, so initWxShare must run
     * before any share click.
     */
    var wxApi: IWXAPI? = null

    /**
     * Read from the intent once and used both for the share-URL request and for sendCoupon.
     */
    var couponId = ""
    /**
     * Tags the contact-picker launch so that onActivityResult can tell its result apart.
     */
    private val REQUEST_ADDRESSBOOK = 11
    /**
     * Shared by the text watcher, the contact-picker result, setButtonStatus and the submit click,
     * so whichever wrote last wins.
     */
    var phoneNum = ""
    override fun layoutId(): Int {
        return R.layout.activity_coupon_transfer
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)//导航栏图标深色/浅色（必须设置导航栏颜色才能生效）
            .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
            .fitsSystemWindows(true)
            .init()
        // Runs before initData wires the share clicks, which depend on wxApi being set.
        initWxShare()


        couponId = intent.getStringExtra("couponId")
        // A missing type extra counts as 1 and gets the first header text; any other value gets
        // the second.
        if (intent.getIntExtra("type", 1) == 1) {
            findViewById<TextView>(R.id.tv_common_new_back).text = "复制并转赠好友"
        } else {
            findViewById<TextView>(R.id.tv_common_new_back).text = "转赠好友"
        }

        // Starts the request whose result the getCouponShareUrlSuccess observer stores for later
        // share clicks.
        mViewModel.getCouponShareUrl(couponId)
    }

    override fun initData() {
        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // acts once; the same throttle is used on every button here.
        findViewById<TextView>(R.id.tv_common_new_back)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        findViewById<TextView>(R.id.tv_ccta_wechat)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Checked before the link, so a user without a usable WeChat install gets a toast
                // even if the link has not loaded yet.
                if (!installWx()) {
                    XToast.showCustomToast(this@CouponCopyTransferActivity, "你未安装微信")
                    return@subscribe
                }
                // When the link has not arrived yet the tap is silently ignored; 0 selects a chat
                // rather than Moments.
                if (couponShareUrlBean != null && couponShareUrlBean?.couponShareUrl != null && couponShareUrlBean?.couponShareUrl != "")
                    sharedToWx(
                        couponShareUrlBean?.title.toString(),
                        couponShareUrlBean?.subTitle.toString(),
                        couponShareUrlBean?.couponShareUrl.toString(),
                        0
                    )
            }
        findViewById<TextView>(R.id.tv_ccta_wechat_moments)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (!installWx()) {
                    XToast.showCustomToast(this@CouponCopyTransferActivity, "你未安装微信")
                    return@subscribe
                }
                // Same guard as the chat button, but style 1 sends the link to Moments.
                if (couponShareUrlBean != null && couponShareUrlBean?.couponShareUrl != null && couponShareUrlBean?.couponShareUrl != "")
                    sharedToWx(
                        couponShareUrlBean?.title.toString(),
                        couponShareUrlBean?.subTitle.toString(),
                        couponShareUrlBean?.couponShareUrl.toString(),
                        1
                    )
            }
        findViewById<TextView>(R.id.tv_ccta_mail_list)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .compose(RxPermissions(this).ensure(Manifest.permission.READ_CONTACTS))
            .subscribe {
                // A refused permission ends the tap here with no picker and no message.
                if (it) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_PICK
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // Picking from phone data rows makes the returned URI point at a row that has
                    // a NUMBER column, which onActivityResult reads.
                    intent.type = "vnd.android.cursor.dir/phone_v2"
                    startActivityForResult(intent, REQUEST_ADDRESSBOOK)
                    Tools.hideInputMethod(this)
                }
            }
        findViewById<TextView>(R.id.tv_ccta_submit)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Only the length is checked, so a 10-digit entry gets the prompt toast and no
                // request is sent.
                if (phoneNum.length >= 11) {
                    Tools.hideInputMethod(this)
                    mViewModel.sendCoupon(couponId, phoneNum)
                } else {
                    XToast.showCustomToast(this@CouponCopyTransferActivity, "请输入手机号")
                }
            }
        findViewById<ClearEditText>(R.id.cet_ccta_phone)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Reads the field again instead of using s, trimming outer spaces before any
                    // length test.
                    phoneNum = findViewById<ClearEditText>(R.id.cet_ccta_phone).text
                        .toString()
                        .trim()
                    // Example: "12345" gives the grey, unclickable style, while 11 or more
                    // characters give the active style. An empty field also goes to the else
                    // branch.
                    if (phoneNum != "" && phoneNum.length < 11) {
                        findViewById<TextView>(R.id.tv_ccta_submit)
                            .setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                        findViewById<TextView>(R.id.tv_ccta_submit).isClickable = false
                    } else {
                        findViewById<TextView>(R.id.tv_ccta_submit)
                            .setBackgroundResource(R.drawable.round_button_56bacf_bg)
                        findViewById<TextView>(R.id.tv_ccta_submit).isClickable = true
                    }
                }

            })
        mViewModel.getCouponShareUrlSuccess
            .observe(this@CouponCopyTransferActivity) {
                if (it != null) {
                    couponShareUrlBean = it
                    // Resetting the value to null means a later redelivery of the same LiveData
                    // value is skipped by the null check.
                    mViewModel.getCouponShareUrlSuccess.value = null
                }
            }
        mViewModel.getCouponShareUrlError.observe(this@CouponCopyTransferActivity) {
            if (it != null) {
                // This code sends the user through setLogin with the server message, and any other
                // error is shown as a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg.toString(), this@CouponCopyTransferActivity)
                } else {
                    XToast.showCustomToast(this@CouponCopyTransferActivity, it.errorMsg.toString())
                }
            }
        }
        mViewModel.sendCouponSuccess.observe(this@CouponCopyTransferActivity) {
            if (it != null) {
                XToast.showCustomToast(this@CouponCopyTransferActivity, "转赠成功")
                // Other screens listening on the "refreshCoupon" key can reload their coupon lists
                // after the transfer.
                LiveEventBus.get<String>("refreshCoupon").post("success")
                finish()
                // Cleared after finish so a value kept in the view model is not handled again.
                mViewModel.sendCouponSuccess.value = null
            }
        }
        mViewModel.sendCouponError.observe(this@CouponCopyTransferActivity) {
            if (it != null) {
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg.toString(), this@CouponCopyTransferActivity)
                } else {
                    XToast.showCustomToast(this@CouponCopyTransferActivity, it.errorMsg.toString())
                }
                mViewModel.sendCouponError.value = null
            }
        }
    }

    fun installWx(): Boolean {
        // Both the install flag and the supported API level must pass; failing either one makes
        // the share buttons show the not-installed toast.
        if (wxApi!!.isWXAppInstalled && wxApi!!.wxAppSupportAPI >= 570425345) {
            return true
        } else {
            return false
        }
    }

    private fun initWxShare() {
        // 通过WXAPIFactory工厂，获取IWXApI的示例
        wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true)
        // 将应用的appId注册到微信
        wxApi?.registerApp(Constants.APP_ID)
    }

    /**
     * 分享到微信，默认分享到微信好友
     *
     * @param shareUrl    分享的链接地址
     * @param title       分享时，title标题
     * @param content     分享时，的备注内容
     * @param shareStyle: 区分分享样式，0：分享微信好友，1：分享朋友圈
     */
    fun sharedToWx(
        title: String,
        content: String,
        shareUrl: String,
        shareStyle: Int,
    ) {
        // 通过网页方式初始化网络多媒体消息
        val webpage = WXWebpageObject()
        // 设置分享的路径
        webpage.webpageUrl = shareUrl

        // 初始化WXMediaMessage 对象
        val msg = WXMediaMessage(webpage)
        // 设置分享的内容
        msg.title = title
        msg.description = content
        val thumbBmp =
            BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)

        // 设置缩图
        msg.thumbData = bmpToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        // The transaction string is "webpage" followed by the current milliseconds, which gives
        // each request its own tag.
        req.transaction = buildTransaction("webpage")
        req.message = msg

        // 区分是微信好友还是朋友圈
        // WXSceneSession  微信好友
        // 微信朋友圈
        if (shareStyle == 0) {
            // 微信好友
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else if (shareStyle == 1) {
            // 微信朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        // Only shareStyle 0 or 1 sets a scene; any other value sends the request without assigning
        // one.
        wxApi?.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // A null type gives the bare millisecond count as the tag.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }


    fun bmpToByteArray(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // The whole bitmap is written as PNG into the in-memory stream, and that byte array
        // becomes the share thumbnail.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (recycle) {
            // Recycling is safe at this point because compress has already copied the pixels into
            // the stream.
            bitmap.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A cancelled picker returns null data and leads to the "no contact selected" toast.
            REQUEST_ADDRESSBOOK -> if (data != null) {
                try {
                    val uri = data.data
                    var c: Cursor? = null
                    if (uri != null) {
                        c = contentResolver.query(
                            uri, arrayOf(
                                ContactsContract.Contacts.Photo.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                            ), null, null, null
                        )
                    }
                    // When the URI is null the cursor stays null, so this throws and the catch
                    // shows the failure toast.
                    checkNotNull(c)
                    // Each row overwrites phoneNum, so the number from the last row is kept.
                    while (c.moveToNext()) {
                        val columnIndex =
                            c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        phoneNum = c.getString(columnIndex)
                    }
                    c.close()
                    // Example: "123-4567 8901" becomes "123 4567 8901" and then "12345678901",
                    // leaving digits and any other symbols.
                    phoneNum = phoneNum.replace("-", " ")
                    phoneNum = phoneNum.replace(" ", "")
                    // setText fires afterTextChanged, which reads the field again into phoneNum
                    // and sets the button style by length.
                    findViewById<ClearEditText>(R.id.cet_ccta_phone).setText(phoneNum)
                    // Runs after the watcher and overrides its style, so a non-empty number
                    // shorter than 11 still shows as clickable. The submit click's length check
                    // still rejects it.
                    setButtonStatus()
                } catch (e: Exception) {
                    XToast.showDefaultToast(this, "获取联系人失败")
                }
            } else {
                XToast.showDefaultToast(this, "用户未选择联系人")
            }
        }
    }

    /**
     * Tests only whether the number is empty, unlike the watcher, which also disables short
     * numbers.
     */
    private fun setButtonStatus() {
        if (phoneNum != "") {
            findViewById<TextView>(R.id.tv_ccta_submit)
                .setBackgroundResource(R.drawable.round_button_56bacf_bg)
            findViewById<TextView>(R.id.tv_ccta_submit).isClickable = true
        } else {
            findViewById<TextView>(R.id.tv_ccta_submit)
                .setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
            findViewById<TextView>(R.id.tv_ccta_submit).isClickable = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any soft keyboard that is still showing when the screen is torn down.
        Tools.hideInputMethod(this)
    }
}
