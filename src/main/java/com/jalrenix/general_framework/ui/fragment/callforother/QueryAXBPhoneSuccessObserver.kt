/*
 * Dials the number returned by the phone query, or shows a toast that the number is empty. The
 * LiveData value is then cleared so the call is not placed twice.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.bean.PhoneBean
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.xzy.ui.xtoast.XToast

 class QueryAXBPhoneSuccessObserver(private val model: MainViewModel, private val fragment: GenerationCallingFragment) : Observer<PhoneBean?> {
    override fun onChanged(bean: PhoneBean?) {
        if (bean != null) {
            // Only null and "" are rejected; a string holding just spaces still goes to the
            // dialer.
            if (bean.phone != null && bean.phone != "")
                Tools.callPhone(fragment._mActivity, bean.phone!!)
            else
                XToast.showCustomToast(fragment._mActivity!!, "号码为空")
            model.mQueryAXBPhoneSuccess3.value = null
        }
    }
}
