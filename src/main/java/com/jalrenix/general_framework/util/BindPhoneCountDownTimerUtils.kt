package com.jalrenix.general_framework.util

import android.app.Activity
import android.os.CountDownTimer
import android.widget.EditText
import android.widget.TextView

import com.aiways.user.R

/**
 * The resend countdown of the change-phone page: while it runs, [textView] shows the seconds left
 * and can't be tapped, and [phoneInput] is locked so the number the code went to stays.
 */
class BindPhoneCountDownTimerUtils(
    private val activity: Activity,
    private val phoneInput: EditText,
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        phoneInput.isEnabled = false
        textView.isClickable = false
        textView.text = "${(millisUntilFinished + 999) / 1000}s"
        textView.setBackgroundResource(R.drawable.round_a8b9c6_stroke_10radius_bg)
        textView.setTextColor(activity.resources.getColor(R.color.color_A8B9C6))
    }

    override fun onFinish() {
        phoneInput.isEnabled = true
        textView.isClickable = true
        textView.text = "重新获取"
        textView.setBackgroundResource(R.drawable.round_56bacf_stroke_10radius_bg)
        textView.setTextColor(activity.resources.getColor(R.color.color_56BACF))
    }
}
