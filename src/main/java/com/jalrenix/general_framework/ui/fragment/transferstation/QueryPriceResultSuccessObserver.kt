/*
 * Writes a successful price result into three of the fragment's TextViews: the total amount goes
 * through Tools.getDecimal, and the driven mileage and driving time go through AMapUtil
 * formatting. The stored result is then cleared.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.bean.PriceResultBean
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel

import android.widget.TextView

internal class QueryPriceResultSuccessObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<PriceResultBean?> {
    override fun onChanged(bean: PriceResultBean?) {
        if (bean != null) {
            // view!! throws if the fragment's view is gone, so this must only fire while the view
            // exists. The mileage and time lookups use ?. and skip a missing TextView, but this
            // one does not.
            fragment.view!!.findViewById<TextView>(R.id.tv_tsf_real_time_accounting).text = Tools.getDecimal(bean.totalAmount)
            fragment.view!!.findViewById<TextView>(R.id.tv_tsf_driveMile)?.text = AMapUtil.getFriendlyLength(bean.driveMile)
            fragment.view!!.findViewById<TextView>(R.id.tv_tsf_driveTime)?.text = AMapUtil.getFriendlyTime(bean.driveTime)
            viewModel.mQueryPriceResultSuccess2.value = null
        }
    }

}
