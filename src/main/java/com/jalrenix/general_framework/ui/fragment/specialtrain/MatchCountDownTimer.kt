package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.os.CountDownTimer
import android.text.Html
import android.widget.TextView
import com.aiways.user.R
import kotlin.jvm.internal.Ref

/**
 * 专车用车匹配司机
 */
class MatchCountDownTimer
/**
 * @param millisInFuture    The number of millis in the future from the call
 * to [.start] until the countdown is done and [.onFinish]
 * is called.
 * @param countDownInterval The interval along the way to receive
 * [.onTick] callbacks.
 */
    (private val fragment: SpecialUseFragment, private val time: Ref.LongRef, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    override fun onTick(millisUntilFinished: Long) {
        // Ticks at 0 ms are skipped; onFinish handles the end. The label truncates to whole
        // seconds, so 59 900 ms shows "59s".
        if (millisUntilFinished > 0) {
            val str =
                "<font color='#73828D'>匹配司机中 </font><font color='#56BACF'>${millisUntilFinished / 1000}s</font>"
            // requireView throws if the fragment has no view yet or any more. The safe call skips
            // the update if the layout lacks this TextView.
            fragment.requireView().findViewById<TextView?>(R.id.tv_suf_match_driver)?.text =
                Html.fromHtml(str)
        }
    }

    /**
     * Callback fired when the time is up.
     */
    override fun onFinish() {
        //未找到司机
        fragment.showNoMatchDrive()
    }

}
