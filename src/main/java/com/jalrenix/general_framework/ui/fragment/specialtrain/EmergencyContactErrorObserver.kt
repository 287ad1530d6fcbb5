/*
 * Reports a failed emergency contact list request to the user. Error code 110004 passes the error
 * message and the hosting activity to setLogin, and every other code shows the message in a custom
 * toast. The stored error is then cleared so that the null which follows is ignored.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

class EmergencyContactErrorObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialTrainFragment
) : Observer<ResponseThrowable?> {
    override fun onChanged(errorBean: ResponseThrowable?) {
        if (errorBean != null) {
            if (errorBean.errorCode == 110004) {
                // If errorMsg is null, toString yields the text "null" instead of throwing.
                val msg = errorBean.errorMsg.toString()
                setLogin(
                    msg,
                    fragment._mActivity as FragmentActivity
                )
            } else {
                val msg = errorBean.errorMsg.toString()
                XToast.showCustomToast(
                    fragment._mActivity as Activity,
                    msg
                )
            }
            viewModel.emergencyContactListError.value = null
        }
    }
}
