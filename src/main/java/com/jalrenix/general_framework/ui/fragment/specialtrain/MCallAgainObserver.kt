/*
 * Any non-null call-again result triggers fresh running-order and compensation requests, then
 * clears mCallAgainSuccess so the null that follows is ignored.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.viewmodel.MainViewModel

// 再次呼叫成功回调：触发刷新运行中订单与补偿。
internal class MCallAgainObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialTrainFragment
) : Observer<String?> {
    override fun onChanged(s: String?) {
        if (s != null) {
            fragment.mViewModel.getRunningOrder()
            fragment.mViewModel.getCompensate()
            viewModel.mCallAgainSuccess.value = null
        }
    }
}
