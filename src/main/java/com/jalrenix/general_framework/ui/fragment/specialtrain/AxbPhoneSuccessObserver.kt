/*
 * Dials the number returned by the AXB phone query through Tools.callPhone, or shows an
 * empty-number toast when the number is null or an empty string, then clears
 * mQueryAXBPhoneSuccess.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Observer
import com.jalrenix.general_framework.bean.PhoneBean
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.xzy.ui.xtoast.XToast

/**
 * 获取司机电话
 */
internal class AxbPhoneSuccessObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialUseFragment
) :
    Observer<PhoneBean?> {
    override fun onChanged(t: PhoneBean?) {
        if (t != null) {
            if (t.phone != null && t.phone != "") {
                Tools.callPhone(
                    fragment._mActivity as Context,
                    t.phone
                )
            } else {
                XToast.showCustomToast(fragment._mActivity as Activity, "号码为空")
            }
            // Cleared after handling so that the same result does not start another call when the
            // latest value is re-delivered.
            viewModel.mQueryAXBPhoneSuccess.value = null
        }
    }
}
