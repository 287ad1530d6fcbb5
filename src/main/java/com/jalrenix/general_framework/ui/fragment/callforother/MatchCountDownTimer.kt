/*
 * Counts down the driver-matching wait. Each tick writes the remaining seconds into the match
 * label as two-coloured HTML. When the time runs out, the fragment is told that no driver was
 * matched.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import android.os.CountDownTimer
import android.text.Html
import android.widget.TextView

import com.aiways.user.R

import kotlin.jvm.internal.Ref

internal class MatchCountDownTimer(
    private val fragment: GenerationCallingFragment,
    private val time: Ref.LongRef,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        fragment.showNoMatchDrive()
    }

    override fun onTick(millisUntilFinished: Long) {
        if (millisUntilFinished > 0) {
            val oStringBuffer =
                "<font color='#73828D'>匹配司机中 </font>" + "<font color='#56BACF'>${(millisUntilFinished / 1000)}s</font>"
            fragment.view!!.findViewById<TextView>(R.id.tv_gcf_match_driver)?.text =
                Html.fromHtml(oStringBuffer)
        }
    }

}
