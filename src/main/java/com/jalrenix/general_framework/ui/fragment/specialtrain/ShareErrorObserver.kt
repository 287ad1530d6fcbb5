/*
 * Handles errors posted to emergencyContactOrderShareError after a trip share with emergency
 * contacts. Code 110004 goes to setLogin, other codes are toasted, and then the value is cleared.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

internal class ShareErrorObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialUseFragment
) :
    Observer<ResponseThrowable?> {
    override fun onChanged(t: ResponseThrowable?) {
        if (t != null) {
            if (t.errorCode == 110004) {
                setLogin(t.errorMsg.toString(), fragment._mActivity as FragmentActivity)
            } else {
                XToast.showCustomToast(fragment._mActivity as Activity, t.errorMsg.toString())
            }
            // Resetting stops the same error toast from reappearing when the latest value is
            // re-delivered. The null callback this triggers is skipped.
            viewModel.emergencyContactOrderShareError.value = null
        }
    }
}
