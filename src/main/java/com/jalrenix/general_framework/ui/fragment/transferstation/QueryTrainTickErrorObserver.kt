/*
 * On a failed train ticket query, it shows the pick-up panel, hides the meet panel, and posts 280f
 * on the setStationHeight event. It then resets the error, marks the fragment as having no ticket,
 * and shows the message as a toast.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast

internal class QueryTrainTickErrorObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<ResponseThrowable?> {
    override fun onChanged(throwable: ResponseThrowable?) {
        if (throwable != null) {
            // The two layouts are switched as a pair, so only one of them is visible.
            // QueryTrainTickSuccessObserver sets the opposite pair.
            fragment.view!!.findViewById<ConstraintLayout>(R.id.cl_icpts_pick_up).visibility = View.VISIBLE
            fragment.view!!.findViewById<ConstraintLayout>(R.id.cl_icpts_meet).visibility = View.GONE
            LiveEventBus.get<Float>("setStationHeight").post(280f)
            viewModel.queryTrainTickError.value = null
            // hasTickct is set to false here; the success observer sets it to true.
            fragment.hasTickct = false
            XToast.showCustomToast(fragment._mActivity, throwable.errorMsg.toString())
        }
    }

}
