/*
 * Handles a non-null cancel-success signal: it refreshes the running order, clears the stored
 * pickup time and its label, and stops driver GPS updates.
 */
package com.jalrenix.general_framework.ui.fragment.reservedcar

import android.widget.TextView

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.viewmodel.MainViewModel

class CancelOrderSuccess1Observer(
    private val viewModel: MainViewModel,
    private val fragment: AppointmentFragment
) : Observer<String?> {
    override fun onChanged(s: String?) {
        s ?: return
        fragment.mViewModel.getRunningOrder()
        // Setting null notifies observers again, and the guard above ignores that call, so the
        // signal is acted on only once.
        viewModel.cancelOrderSuccess1.value = null
        fragment.planGetOnTime = ""
        val clyChoseDateTime =
            fragment.requireView().findViewById<TextView>(R.id.ctv_af_chose_time)
        clyChoseDateTime?.text = "预约时间"
        fragment.mViewModel.stopDriverGpsDisposable()
    }
}
