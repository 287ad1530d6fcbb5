/*
 * Counts down the driver-matching wait. Each tick rewrites tv_tsf_match_driver with a 匹配司机中 label
 * and the remaining whole seconds in two font colours. When the countdown finishes, the fragment
 * shows its no-match state.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.os.CountDownTimer
import android.text.Html
import android.widget.TextView

import com.aiways.user.R

class SpecialUseOrderTimer(
    private val fragment: TransferStationFragment,
    private val time: Long,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        if (millisUntilFinished > 0) {
            val tvTsfMatchDriver =
                fragment.requireView().findViewById<TextView>(R.id.tv_tsf_match_driver)
            // Integer division drops the fraction, so 12,900 ms left shows as 12s.
            tvTsfMatchDriver?.text =
                Html.fromHtml("<font color='#73828D'>匹配司机中 </font><font color='#56BACF'>" + millisUntilFinished / 1000 + "s</font>")

        }
    }

    override fun onFinish() {
        fragment.showNoMatchDrive()
    }
}
