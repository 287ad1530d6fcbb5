/*
 * Shows a coupon-package detail screen and takes payment for it through Alipay or WeChat Pay.
 * initView reads the BuyCouponBean passed in the intent, fills the coupon list and price texts,
 * and starts a countdown that ticks once a second. initData wires the throttled clicks and the
 * observers. Tapping buy opens ChosePayTypeDialog, which stores the chosen type in payType and
 * sends it to CouponViewModel.payBuyCoupon with activityId and realAmount. The success LiveData
 * then either runs the Alipay SDK on a worker thread, with the result returned through mHandler,
 * or sends a WeChat PayReq whose outcome comes back on the "wechat_pay_status" event bus; a zero
 * amount skips payment, and each success path posts "order_pay_success" and closes the screen.
 */
package com.jalrenix.general_framework.ui.fragment.mall

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.alipay.sdk.app.PayTask
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.BuyCouponBean
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.bean.WechatPayReq
import com.jalrenix.general_framework.event.WXPayEvent
import com.jalrenix.general_framework.interfaces.ChosePayCallBack
import com.jalrenix.general_framework.ui.adapter.CouponPackageDetailsAdapter
import com.jalrenix.general_framework.ui.dialog.ChosePayTypeDialog
import com.jalrenix.general_framework.ui.fragment.user.activity.CustomServiceActivity
import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.GsonUtil
import com.jalrenix.general_framework.util.PayResult
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xzy.ui.xtoast.XToast

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class CouponMallDetailActivity : BaseActivity<CouponViewModel, ViewDataBinding>() {
    /**
     * Set once in initView from the "data" extra; when it is null, a toast is shown and no list,
     * texts or timer are set up.
     */
    var buyCouponBean: BuyCouponBean? = null
    private val inviteeCouponsAdapter: CouponPackageDetailsAdapter by lazy { CouponPackageDetailsAdapter() }
    /**
     * Holds only the non-null couponDto of each couponDetail entry, in the order they appear.
     */
    var inviteeCouponsList: ArrayList<CouponNewBean> = arrayListOf()
    /**
     * Not assigned anywhere in this class, so payBuyCoupon receives the empty string it starts
     * with.
     */
    var frontNotifyUrl: String = ""
    /**
     * Copied from payAmount and must be non-null by the time buy is tapped, because showPayDialog
     * and payBuyCoupon dereference it with !!.
     */
    var realAmount: BigDecimal? = BigDecimal.ZERO
    private var chosePayTypeDialog: ChosePayTypeDialog? = null
    /**
     * Starts at 3, the value that selects the Alipay branch on success; of the values tested, only
     * 3 and 4 start an SDK, and any other non-zero-amount result does nothing.
     */
    var payType = 3
    /**
     * Cancelled before being replaced and again in onDestroy, so no ticks keep running after the
     * screen is gone.
     */
    var timer: CountDownTimer? = null
    var tradePlat: Int = 0
    var activityId: Int = 0

    override fun layoutId(): Int {
        return R.layout.activty_coupon_mall_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true).fitsSystemWindows(true).init()
        findViewById<TextView>(R.id.tv_common_new_back).text = "优惠券套餐"
        // The cast is to a nullable type, so a missing extra reaches the else branch instead of
        // throwing here.
        buyCouponBean = intent.getSerializableExtra("data") as BuyCouponBean?
        if (buyCouponBean != null) {
            // The !! on id throws if the bean carries no id, even though the bean itself is
            // non-null.
            activityId = buyCouponBean!!.id!!
            realAmount = buyCouponBean!!.payAmount
            with(findViewById<RecyclerView>(R.id.rv_cmda_mall)) {
                layoutManager = LinearLayoutManager(this@CouponMallDetailActivity)
                val space = Tools.dp2px(this@CouponMallDetailActivity, 10F)
                addItemDecoration(SpaceItemDecoration(space, 0))
                adapter = inviteeCouponsAdapter
            }
            if (buyCouponBean!!.couponDetail != null && buyCouponBean!!.couponDetail!!.isNotEmpty()) {
                inviteeCouponsList.clear()
                buyCouponBean!!.couponDetail!!.forEach {
                    if (it.couponDto != null) {
                        inviteeCouponsList.add(it.couponDto!!)
                    }
                }
                // The adapter only receives data when at least one entry had a couponDto;
                // otherwise the list stays empty.
                if (inviteeCouponsList.isNotEmpty()) {
                    inviteeCouponsAdapter.setNewData(inviteeCouponsList)
                }
            }
            findViewById<TextView>(R.id.tv_cmda_title).text =
                "${Tools.getDecimal2(buyCouponBean!!.payAmount)}元购买 总价值${Tools.getDecimal2(buyCouponBean!!.totalAmount)}元优惠券"
            findViewById<TextView>(R.id.tv_cmda_desc).text =
                "${buyCouponBean!!.totalCouponNum} 张优惠券 丨 领取后有效期${buyCouponBean!!.dayNum}天"
            findViewById<TextView>(R.id.tv_cmda_money).text =
                Tools.getDecimal2(buyCouponBean!!.payAmount)
            findViewById<TextView>(R.id.tv_cmda_text3).text =
                "${Tools.getDecimal2(buyCouponBean!!.totalAmount)}元"
            findViewById<TextView>(R.id.tv_cmda_text3).paint.isAntiAlias = true
            // Assigning flags replaces the whole set, so anti-alias is combined with
            // strike-through here; without it, the isAntiAlias set on the line before would be
            // lost.
            findViewById<TextView>(R.id.tv_cmda_text3).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG //中划线
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
            // endTime is used as the total countdown length in milliseconds, ticking every 1000
            // ms; for example, a value of 90000 gives about 90 updates. The label text comes from
            // DateUtils.formatDuring, and onFinish is empty, so the last text stays on screen.
            timer = object : CountDownTimer(buyCouponBean!!.endTime!!, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished > 0) {
                        // The safe call skips the update if the view cannot be found.
                        findViewById<TextView>(R.id.tv_cmda_count_down_time)?.text =
                            "距结束 " + DateUtils.formatDuring(millisUntilFinished)
                    }
                }

                override fun onFinish() {

                }
            }
            timer!!.start()
        } else {
            XToast.showCustomToast(this@CouponMallDetailActivity, "22")
        }
    }

    private fun showPayDialog() {
        // A new dialog is built on each tap, and each type chosen in it sends one payBuyCoupon
        // request with the current activityId and realAmount.
        chosePayTypeDialog = ChosePayTypeDialog(this@CouponMallDetailActivity, realAmount!!)
        chosePayTypeDialog?.show()
        chosePayTypeDialog?.setChosePayCallBack(object : ChosePayCallBack {
            override fun setPayType(type: Int) {
                payType = type
                mViewModel.payBuyCoupon(activityId, frontNotifyUrl, realAmount!!, payType)
            }
        })
    }

    override fun initData() {
        // throttleFirst keeps only the first tap in each one-second window, which stops double
        // taps from firing the action twice.
        findViewById<TextView>(R.id.tv_common_new_back).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        findViewById<TextView>(R.id.tv_cmda_to_buy).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                showPayDialog()
            }
        findViewById<TextView>(R.id.tv_cmda_buy_agreement).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                // Opens CustomServiceActivity with openType "buy" and fareId 0.
                val intent = Intent()
                intent.setClass(this, CustomServiceActivity::class.java)
                intent.putExtra("openType", "buy")
                intent.putExtra("fareId", 0)
                startActivity(intent)
            }
        //监听微信支付回调
        LiveEventBus.get("wechat_pay_status", WXPayEvent::class.java)
            .observe(this@CouponMallDetailActivity, Observer {
                // Only the two known msg values are handled; any other message, or a null msg, is
                // ignored.
                if (it.msg != null && it.msg == "wechat_pay_success") {
                    LiveEventBus.get<String>("order_pay_success").post("success")
                    XToast.showCustomToast(this@CouponMallDetailActivity, "支付成功")
                    finish()
                } else if (it.msg != null && it.msg == "wechat_pay_failed") {
                    XToast.showCustomToast(this@CouponMallDetailActivity, "支付失败")
                }
            })
        mViewModel.payBuyCouponSuccess.observe(this@CouponMallDetailActivity, Observer {
            if (it != null) {
                // compareTo ignores scale, so 0.00 also counts as zero; a zero amount skips both
                // SDKs and is treated as already paid.
                if ((BigDecimal.ZERO).compareTo(realAmount) != 0) {
                    if (payType == 3) {
                        // PayTask.payV2 blocks while the Alipay flow runs, so it runs on a new
                        // thread, and its result map is handed to mHandler with what = 101 to get
                        // back to the main thread.
                        val payRunnable = Runnable {
                            val payV2 =
                                PayTask(this@CouponMallDetailActivity).payV2(it.prePayInfo, true)
                            val msg = Message()
                            msg.what = 101
                            msg.obj = payV2
                            mHandler.sendMessage(msg)
                        }
                        val payThread = Thread(payRunnable)
                        payThread.start()
                    } else if (payType == 4) {
                        // prePayInfo is parsed as JSON into WechatPayReq, and its fields are
                        // copied one by one into the SDK's PayReq.
                        val wxPayReq =
                            GsonUtil.gson().fromJson(
                                it.prePayInfo,
                                WechatPayReq::class.java
                            )
                        if (!Tools.isWXAppInstalledAndSupported(
                                this@CouponMallDetailActivity,
                                wxPayReq.appId
                            )
                        ) {
                            XToast.showCustomToast(
                                this@CouponMallDetailActivity,
                                "你未安装微信!"
                            )
                        } else {
                            val request = PayReq()
                            request.appId = wxPayReq.appId
                            request.partnerId = wxPayReq.partnerId
                            request.prepayId = wxPayReq.prepayId
                            request.packageValue = wxPayReq.packageValue
                            request.nonceStr = wxPayReq.nonceStr
                            request.timeStamp = wxPayReq.timeStamp
                            request.sign = wxPayReq.sign
                            //向微信发送支付请求
                            val wxApi = WXAPIFactory.createWXAPI(
                                this@CouponMallDetailActivity,
                                Constants.APP_ID
                            )
                            // The app is registered before the request is sent, and sendReq then
                            // runs on a separate thread.
                            wxApi.registerApp(Constants.APP_ID)
                            Thread { wxApi.sendReq(request) }.start()
                        }
                    }
                } else {
                    LiveEventBus.get<String>("order_pay_success").post("success")
                    XToast.showCustomToast(this@CouponMallDetailActivity, "支付成功")
                    finish()
                }
            }
        })
        mViewModel.payBuyCouponError.observe(this@CouponMallDetailActivity, Observer {
            if (it != null) {
                // Code 110004 is passed with its message to setLogin; any other error only shows
                // its message as a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, this)
                } else {
                    XToast.showCustomToast(this@CouponMallDetailActivity, it.errorMsg)
                }
            }
        })
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages on that
     * thread; it only acts on what = 101, the Alipay result.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                101 -> {
                    @Suppress("UNCHECKED_CAST") val any: Map<String, String?> =
                        msg.obj as Map<String, String?>
                    // PayResult wraps the SDK's result map; any status other than "9000" shows
                    // failure and leaves the screen open so the user can retry.
                    val payResult = PayResult(any)
                    val resultStatus = payResult.getResultStatus()
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        XToast.showCustomToast(this@CouponMallDetailActivity, "支付成功")
                        finish()
                        // The post still runs after finish, because finish only schedules the
                        // screen to close.
                        LiveEventBus.get<String>("order_pay_success").post("success")
                    } else {
                        XToast.showCustomToast(this@CouponMallDetailActivity, "支付失败")
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onTick does not keep running after the activity is destroyed.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }
}
