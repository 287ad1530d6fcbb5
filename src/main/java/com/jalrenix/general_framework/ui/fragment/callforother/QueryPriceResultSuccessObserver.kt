/*
 * Fills the live trip summary from a price result. The running fare is formatted by
 * Tools.getDecimal, and the distance and duration are turned into readable text by AMapUtil. The
 * LiveData value is then cleared.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import android.widget.TextView

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.bean.PriceResultBean
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel

class QueryPriceResultSuccessObserver(private val model: MainViewModel, private val fragment: GenerationCallingFragment) : Observer<PriceResultBean?> {
    override fun onChanged(bean: PriceResultBean?) {
        if (bean != null) {
            // view!! throws if the fragment has no view, so this observer must only receive values
            // while the view exists. The fare label is also read without a safe call, unlike the
            // distance and time labels below.
            fragment.view!!.findViewById<TextView>(R.id.tv_gcf_real_time_accounting).text =
                Tools.getDecimal(bean.totalAmount)
            fragment.view!!.findViewById<TextView>(R.id.tv_gcf_driveMile)?.text =
                AMapUtil.getFriendlyLength(
                    bean.driveMile
                )
            fragment.view!!.findViewById<TextView>(R.id.tv_gcf_driveTime)?.text =
                AMapUtil.getFriendlyTime(
                    bean.driveTime
                )
            model.mQueryPriceResultSuccess3.value = null
        }
    }
}
