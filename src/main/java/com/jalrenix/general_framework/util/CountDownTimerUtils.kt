package com.jalrenix.general_framework.util

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

import com.aiways.user.R

/**
 * The resend countdown after an SMS code was sent: [textView] shows the seconds left and can't be
 * tapped; at the end it offers to send again.
 */
class CountDownTimerUtils(
    private val activity: Activity,
    private val textView: TextView,
    millisInFuture: Int,
    countDownInterval: Int
) : CountDownTimer(millisInFuture.toLong(), countDownInterval.toLong()) {

    override fun onTick(millisUntilFinished: Long) {
        textView.isClickable = false
        textView.text = "${(millisUntilFinished + 999) / 1000}s后重新获取"
        textView.setTextColor(activity.resources.getColor(R.color.color_A8B9C6))
    }

    override fun onFinish() {
        textView.isClickable = true
        textView.text = "重新获取验证码"
        textView.setTextColor(activity.resources.getColor(R.color.color_56BACF))
    }
}
