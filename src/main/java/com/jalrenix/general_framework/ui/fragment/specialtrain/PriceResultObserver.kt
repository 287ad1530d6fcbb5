/*
 * Writes each real-time pricing result from mQueryPriceResultSuccess into the fragment's view. The
 * total amount goes through Tools.getDecimal, and drive distance and drive time go through
 * AMapUtil's friendly formatters. The value is then cleared.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.widget.TextView
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.jalrenix.general_framework.bean.PriceResultBean
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel

internal class PriceResultObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialUseFragment
) :
    Observer<PriceResultBean?> {
    override fun onChanged(t: PriceResultBean?) {
        if (t != null) {
            // requireView throws if the fragment has no view yet. This lookup has no null check,
            // unlike the two below, which are skipped when their view is not found.
            fragment.requireView()
                .findViewById<TextView>(R.id.tv_suf_real_time_accounting).text =
                Tools.getDecimal(
                    t.totalAmount
                )
            run {
                val pvAccount =
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_suf_driveMile)
                if (pvAccount != null) {
                    pvAccount.text = AMapUtil.getFriendlyLength(t.driveMile).toString()
                }
                val pvAccountTime =
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_suf_driveTime)
                if (pvAccountTime != null) {
                    pvAccountTime.text = AMapUtil.getFriendlyTime(t.driveTime).toString()
                }
            }
            // Clearing stops the same result from being redrawn when the latest value is
            // re-delivered.
            viewModel.mQueryPriceResultSuccess.value = null
        }
    }
}
