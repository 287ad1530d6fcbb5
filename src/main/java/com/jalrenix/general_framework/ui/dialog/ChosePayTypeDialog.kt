/*
 * Shows a dialog at the bottom of the screen, as wide as the screen, with a formatted amount and
 * three payment rows, each tied to an integer code. Tapping a row swaps the checkbox images so
 * only that row looks checked, and stores its code in payType. Tapping tv_cptd_pay passes the
 * stored code to the ChosePayCallBack set through setChosePayCallBack, then closes the dialog. All
 * listeners are wired in the constructor, so the callback can be set any time before the pay tap.
 */
package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.aiways.user.R
import com.jalrenix.general_framework.interfaces.ChosePayCallBack
import com.jalrenix.general_framework.util.Tools
import com.jakewharton.rxbinding3.view.clicks
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class ChosePayTypeDialog(context: Context, amount: BigDecimal) : Dialog(context, R.style.dialog) {
    /**
     * Holds the code of the row tapped last, starting at 3. It is read only when tv_cptd_pay is
     * tapped, and it always matches whichever image is checked at that moment.
     */
    private var payType = 3 //4,微信：3-支付宝：2-银联
    /**
     * Stays null until setChosePayCallBack is called. The pay tap uses a safe call, so with no
     * callback it only closes the dialog.
     */
    private var chosePayCallBack: ChosePayCallBack? = null

    init {
        setContentView(R.layout.dialog_chose_pay_type)
        val window = this.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        val window2 = this.window
        if (window2 != null) {
            window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.tv_cptd_car_fee).text = Tools.getDecimal(amount)

        // Property initializers run before this init block, so payType is 3 here and img_zhifubao
        // is the box shown checked when the dialog opens.
        when (payType) {
            2 -> {
                findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_unchecked)
                findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_unchecked)
                findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_checked)
            }
            3 -> {
                findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_unchecked)
                findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_checked)
                findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_unchecked)
            }
            4 -> {
                findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_checked)
                findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_unchecked)
                findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_unchecked)

            }
        }
        //支付宝
        findViewById<RelativeLayout>(R.id.rl_zhifubao).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // throttleFirst passes the first click and drops further clicks for one
                    // second. Each row handler sets all three images, so exactly one box stays
                    // checked, then stores that row's code.
                    findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_unchecked)
                    findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_checked)
                    findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_unchecked)
                    payType = 3
                }
        //微信
        findViewById<RelativeLayout>(R.id.rl_wechat).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_checked)
                    findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_unchecked)
                    findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_unchecked)
                    payType = 4
                }
        //银联
        findViewById<RelativeLayout>(R.id.rl_unionpay).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    findViewById<ImageView>(R.id.img_wechat).setImageResource(R.drawable.box_unchecked)
                    findViewById<ImageView>(R.id.img_zhifubao).setImageResource(R.drawable.box_unchecked)
                    findViewById<ImageView>(R.id.img_unionpay).setImageResource(R.drawable.box_checked)
                    payType = 2
                }
        //支付
        findViewById<TextView>(R.id.tv_cptd_pay).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // The callback gets the current payType before dismiss() runs.
                    chosePayCallBack?.setPayType(payType)
                    dismiss()
                }
        //关闭
        findViewById<ImageView>(R.id.iv_cptd_close).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Closing here never calls the callback, so no pay type is reported.
                    dismiss()
                }
    }

    /**
     * A later call replaces the earlier callback; only the one set when tv_cptd_pay is tapped is
     * notified.
     */
    fun setChosePayCallBack(callback: ChosePayCallBack) {
        this.chosePayCallBack = callback
    }


}
