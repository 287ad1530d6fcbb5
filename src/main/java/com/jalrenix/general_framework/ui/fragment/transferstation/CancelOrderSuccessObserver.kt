/*
 * Resets the transfer-station screen once a cancel succeeds. It re-queries the running order,
 * clears the cancel result and planGetOnTime, and calls stopDriverGpsDisposable. It then puts the
 * time label back to 预约时间, saves the deliver mode and posts a station height of 338 over
 * LiveEventBus.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.widget.TextView

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class CancelOrderSuccessObserver(
    private val model: MainViewModel,
    private val fragment: TransferStationFragment
) : Observer<String?> {
    override fun onChanged(t: String?) {
        if (t != null) {
            fragment.mViewModel.getRunningOrder()
            model.cancelOrderSuccess2.value = null
            fragment.planGetOnTime = ""
            fragment.mViewModel.stopDriverGpsDisposable()
            val afCtvChoseTime =
                fragment.requireView().findViewById<TextView?>(R.id.ctv_icpts_chose_time)
            afCtvChoseTime?.text = "预约时间"

            // A deliver of 1 saves 1 under "station_deliver", and every other value saves 2. Both
            // branches post the same height.
            if (fragment.deliver == 1) {
                SpUtil.saveValue("station_deliver", 1)
                LiveEventBus.get<Float>("setStationHeight").post(338f)
            } else {
                LiveEventBus.get<Float>("setStationHeight").post(338f)
                SpUtil.saveValue("station_deliver", 2)
            }
        }

    }
}
