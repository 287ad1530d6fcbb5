/*
 * Dials the number returned by the AXB phone query through Tools.callPhone, or shows a fixed toast
 * message when there is no number, and then clears the stored result.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.bean.PhoneBean
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.xzy.ui.xtoast.XToast

internal class QueryAXBPhoneSuccessObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<PhoneBean?> {
    override fun onChanged(bean: PhoneBean?) {
        if (bean != null) {
            // Both null and the empty string count as no number; a string of spaces is not caught
            // and would be dialed.
            if (bean.phone == null || bean.phone == "") {
                XToast.showCustomToast(fragment._mActivity, "号码为空")
            } else {
                Tools.callPhone(fragment._mActivity, bean.phone)
            }
            viewModel.mQueryAXBPhoneSuccess2.value = null
        }
    }

}
