/*
 * On a non-null cancel-success message, reloads the running order, clears the value so it fires
 * once, and calls stopDriverGpsDisposable on the view model.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.viewmodel.MainViewModel

class CancelSuccessObserver(private val model: MainViewModel, private val fragment: SpecialUseFragment): Observer<String?> {
    override fun onChanged(it: String?) {
        if (it != null) {
            fragment.mViewModel.getRunningOrder()
            model.cancelOrderSuccess.value = null
            fragment.mViewModel.stopDriverGpsDisposable()
        }
    }
}
