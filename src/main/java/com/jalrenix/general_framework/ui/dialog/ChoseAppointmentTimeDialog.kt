/*
 * Bottom dialog that shows an amount and three payment options, one of which is checked at a time.
 * The current choice lives in payType. Tapping a row updates the three check icons and payType
 * together. Tapping pay passes payType to the callback from setChosePayCallBack and then
 * dismisses, so the callback must be set before then for the choice to reach anyone.
 */
package com.jalrenix.general_framework.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.aiways.user.R
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jalrenix.general_framework.interfaces.ChosePayCallBack
import com.jalrenix.general_framework.util.Tools
import com.jakewharton.rxbinding3.view.clicks

import java.util.concurrent.TimeUnit

class ChoseAppointmentTimeDialog : Dialog {

    /**
     * Starts at 3, so the dialog opens with that option checked; after that only the row taps
     * change it.
     */
    private var payType: Int = 3//支付方式 2-银联 3-支付宝 5-微信
    private var chosePayCallBack: ChosePayCallBack? = null
    private var pvRealTimeOptions: OptionsPickerView<Any>? = null

    constructor(context: Context, amount: Float) : super(context, R.style.dialog) {
        setContentView(R.layout.dialog_chose_appointment_time)
        this.window?.setGravity(Gravity.BOTTOM)//显示在底部
        this.window?.setLayout(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.WRAP_CONTENT
        )//宽度铺满全屏
        // The amount is shown as the string that Tools.getDecimalF returns for it.
        findViewById<TextView>(R.id.tv_cptd_car_fee).text = (Tools.getDecimalF(amount))

        // payType is always 3 when the constructor runs, so only the branch for 3 runs now; the
        // other branches keep the icons in step if the start value changes.
        when (payType) {
            5 -> {
                findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_checked)
                findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_unchecked)
                findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_unchecked)
            }
            3 -> {
                findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_unchecked)
                findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_checked)
                findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_unchecked)
            }
            2 -> {
                findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_unchecked)
                findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_unchecked)
                findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_checked)
            }
        }
        // throttleFirst lets the first tap through and drops further taps for one second, so taps
        // at 0 ms and 400 ms run the handler once. Each row handler checks exactly one icon and
        // sets the code that matches it.
        findViewById<RelativeLayout>(R.id.rl_zhifubao).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_unchecked)
                findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_checked)
                findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_unchecked)
                payType = 3
        }
        findViewById<RelativeLayout>(R.id.rl_wechat).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_checked)
            findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_unchecked)
            findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_unchecked)
            payType = 5
        }
        findViewById<RelativeLayout>(R.id.rl_unionpay).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_unchecked)
            findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_unchecked)
            findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_checked)
            payType = 2
        }
        // With no callback set, tapping pay only dismisses and the choice is lost.
        findViewById<TextView>(R.id.tv_cptd_pay).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            chosePayCallBack?.setPayType(payType)
            dismiss()
        }
    }

    /**
     * 设置回调接口
     */
    fun setChosePayCallBack(callback: ChosePayCallBack) {
        // Replaces any earlier callback; only the latest one receives the chosen code.
        chosePayCallBack = callback
    }
}
