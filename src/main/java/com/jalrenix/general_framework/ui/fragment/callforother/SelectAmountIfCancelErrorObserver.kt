/*
 * Handles a failed check of what cancelling would cost. It either redirects the user to sign in or
 * shows the server message as a toast, then empties the LiveData.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

 class SelectAmountIfCancelErrorObserver(private val model: MainViewModel,private val fragment: GenerationCallingFragment) : Observer<ResponseThrowable?> {
    override fun onChanged(bean: ResponseThrowable?) {
        if (bean != null) {
            // 110004 sends the user back to sign in
            if (bean.errorCode == 110004) {
                setLogin(bean.errorMsg, fragment._mActivity!!)
            } else
                XToast.showCustomToast(fragment._mActivity!!, bean.errorMsg)
            // This sits after both branches so the value is cleared whether the user was
            // redirected or saw the toast.
            model.selectAmountIfCancelError3.value = null
        }
    }
}
