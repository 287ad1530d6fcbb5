/*
 * Shows a 行程已分享 toast and clears emergencyContactOrderShareSuccess, but only when the value is
 * non-null and emergencyContactType holds 2.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.app.Activity

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.xzy.ui.xtoast.XToast

class EmergencyContactOrderShareSuccessObserver(
    private val model: MainViewModel,
    private val fragment: TransferStationFragment
) : Observer<String?> {
    override fun onChanged(t: String?) {

        val loginType = model.emergencyContactType.value
        // With any other type, or a null type, the value is left set and no toast appears.
        if (loginType != null && loginType == 2 && t != null) {
            XToast.showCustomToast(fragment._mActivity as Activity, "行程已分享")
            model.emergencyContactOrderShareSuccess.value = null
        }

    }

}
