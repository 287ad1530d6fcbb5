/*
 * Shows a trip-shared toast for any non-null share result while emergencyContactType is 1, then
 * clears emergencyContactOrderShareSuccess. The content of the string is not read.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.app.Activity
import androidx.lifecycle.Observer
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.xzy.ui.xtoast.XToast

/**
 * 分享成功的回调
 */
internal class ShareSuccessObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialUseFragment
) :
    Observer<String?> {
    override fun onChanged(t: String?) {
        // With a type other than 1, the value is neither toasted nor cleared.
        if (viewModel.emergencyContactType.value != null) {
            if (viewModel.emergencyContactType.value == 1) {
                if (t != null) {
                    XToast.showCustomToast(
                        fragment._mActivity as Activity,
                        "行程已分享"
                    )
                    viewModel.emergencyContactOrderShareSuccess.value = null
                }
            }
        }
    }
}
