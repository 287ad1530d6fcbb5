/*
 * Receives running-order results and passes each non-null one to RunningOrderRunnable after 500
 * ms. A null result clears the matched order, collapses the place chooser with all eight views
 * gone and calls stopDisposable(2) at once.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.os.Handler
import android.view.View

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.RunningOrderBean

class RunningOrderSuccessObserver(private val fragment: TransferStationFragment) : Observer<HttpResult<List<RunningOrderBean>>?> {
    override fun onChanged(response: HttpResult<List<RunningOrderBean>>?) {
            if (response != null) {
                // Handler() is bound to the calling thread's Looper, so the runnable later runs on
                // the thread that delivered this value.
                Handler().postDelayed(RunningOrderRunnable(fragment,response), 500)

            } else {
                fragment.hasTransferStation = false
                fragment.runningOrderBean = null
                fragment.setChosePlace(0, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
                fragment.mViewModel.stopDisposable(2)
            }
    }

}
