/*
 * Shows or hides the compensation area from a successful query result, and copies the bean's type,
 * id and jump into the fragment for later use. Only alreadyRead equal to 0 shows the area; any
 * other value, for example 1, hides it. The stored success value is cleared afterwards, whichever
 * branch ran.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.aiways.user.R
import com.jalrenix.general_framework.bean.CompensateBean
import com.jalrenix.general_framework.viewmodel.MainViewModel

// 补偿查询成功回调：根据 alreadyRead 显示/隐藏补偿区，alreadyRead 为 0 才显示。
class CompensateObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialTrainFragment
) : Observer<CompensateBean?> {
    override fun onChanged(compensateBean: CompensateBean?) {
        if (compensateBean != null) {
            if (compensateBean.alreadyRead == 0) {
                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_stf_compensate).visibility =
                    View.VISIBLE
                // These fields are set only in this branch, so while the area is hidden they keep
                // the values of the last record that was shown.
                fragment.mCompenSateType = compensateBean.type
                fragment.mCompensateId = compensateBean.id
                fragment.mCompensatejJump = compensateBean.jump
                // A null or empty message keeps whatever text the view already holds.
                if (compensateBean.message != null && compensateBean.message != "") {
                    fragment.requireView().findViewById<TextView>(R.id.tv_stf_compensate_content).text =
                        compensateBean.message
                }
                // jump 0 hides the right arrow; any other value, for example 1, shows it.
                if (compensateBean.jump == 0) {
                    fragment.requireView().findViewById<ImageView>(R.id.iv_stf_right_arrow).visibility =
                        View.GONE
                } else {
                    fragment.requireView().findViewById<ImageView>(R.id.iv_stf_right_arrow).visibility =
                        View.VISIBLE
                }
            } else {
                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_stf_compensate).visibility =
                    View.GONE
            }
            viewModel.mCompensateSuccess.value = null
        }
    }
}
