package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.content.Context
import androidx.lifecycle.Observer
import com.jalrenix.general_framework.bean.EmergencyContactNotifyBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.interfaces.EmergencyContactCallBack
import com.jalrenix.general_framework.ui.dialog.EmergencyContactDialog
import com.jalrenix.general_framework.viewmodel.MainViewModel

/**
 * 获取紧急联系人
 */
internal class EmergencyContactNotifyObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialUseFragment
) :
    Observer<HttpResult<EmergencyContactNotifyBean?>?> {
    /**
     * The dialog opens only when emergencyContactType is 1, data is present and at least one
     * contact exists.
     */
    override fun onChanged(t: HttpResult<EmergencyContactNotifyBean?>?) {
        if (viewModel.emergencyContactType.value != null) {
            if (viewModel.emergencyContactType.value == 1) {
                if (t != null) {
                    if (t.data != null) {
                        if (t.data!!.contacts.isNotEmpty()) {
                            val emergencyContactDialog =
                                EmergencyContactDialog(
                                    fragment._mActivity as Context,
                                    t.data,
                                    fragment.runningOrderBean
                                )
                            emergencyContactDialog.show()
                            emergencyContactDialog.setEmergencyContactCallBack(object :
                                EmergencyContactCallBack {
                                // runningOrderBean is read when the user confirms, not when the
                                // dialog opens. A null bean or orderSeq at that moment throws.
                                override fun setEmergencyContacts(mutableList: MutableList<String>) {
                                    viewModel.emergencyContactOrderShare(
                                        mutableList,
                                        fragment.runningOrderBean?.orderSeq!!
                                    )
                                }
                            })
                        }
                    }
                    // Cleared for any non-null result, including when there is no data or the
                    // contact list is empty and no dialog was shown.
                    viewModel.notifyResultSuccess.value = null
                }
            }
        }
    }
}
