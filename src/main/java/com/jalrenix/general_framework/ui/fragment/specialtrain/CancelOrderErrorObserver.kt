package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

/**
 * 取消订单失败关注
 */
internal class CancelOrderErrorObserver
    (
    private val viewModel: MainViewModel,
    private val fragment: SpecialUseFragment
) :
    Observer<ResponseThrowable> {
    // Error code 110004 goes to setLogin; every other code is shown as a toast. The value is then
    // cleared so a re-attached observer ignores it.
    override fun onChanged(t: ResponseThrowable?) {
        if (t != null) {
            if (t.errorCode == 110004) {
                setLogin(t.errorMsg, fragment._mActivity as FragmentActivity)
            } else {
                XToast.showCustomToast(fragment._mActivity as Activity, t.errorMsg)
            }
            viewModel.cancelOrderError.setValue(null)
        }
    }
}
