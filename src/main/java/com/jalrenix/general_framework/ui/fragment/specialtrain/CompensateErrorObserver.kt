/*
 * Handles a failed compensation query: any non-null error hides the compensation area
 * cl_stf_compensate, then clears mCompensateError in the ViewModel.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable

// 补偿查询失败回调：直接隐藏补偿区。
class CompensateErrorObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialTrainFragment
) : Observer<ResponseThrowable?> {
    override fun onChanged(errorBean: ResponseThrowable?) {
        if (errorBean != null) {
            fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_stf_compensate).visibility =
                View.GONE
            // Clears the handled error; a null later delivered to this observer is skipped by the
            // guard above.
            viewModel.mCompensateError.value = null
        }
    }
}
