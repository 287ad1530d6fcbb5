/*
 * Turns the cancellation-fee lookup into a confirmation dialog on the fragment, and on confirm
 * asks the view model to cancel the running order. The dialog text depends on the result. A
 * positive cancelAmount shows the penalty. Otherwise an orderStatus of 2 or more gets one message
 * and a lower status gets another. The observed value is then set back to null so the same result
 * cannot reopen the dialog.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.view.View

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.bean.SelectAmountIfCancelBean
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.viewmodel.MainViewModel

class CancelAmountObserver(private val model: MainViewModel, private val fragment: SpecialUseFragment): Observer<SelectAmountIfCancelBean?> {
    override fun onChanged(it: SelectAmountIfCancelBean?) {
        if (it != null) {
            if (it.cancelAmount > 0) {
                fragment.cancelOrderDialog = CancelOrderDialog(fragment._mActivity!!,
                    "当前订单取消需支付违约金${it.cancelAmount}元 ",
                    "确定要取消吗？",
                    "取消订单",
                    "暂不取消"
                )
            } else {
                // Reached only when cancelAmount is zero or less; the !! throws if there is no
                // running order or its status is null.
                if (fragment.runningOrderBean?.orderStatus!! >= 2) {
                    fragment.cancelOrderDialog = CancelOrderDialog(fragment._mActivity!!,
                        "司机已快到达上车点",
                        "在线等一下吧~",
                        "取消订单",
                        "暂不取消"
                    )
                } else {
                    fragment.cancelOrderDialog = CancelOrderDialog(fragment._mActivity!!,
                        "很快就匹配到司机了",
                        "确定不在等等？",
                        "取消订单",
                        "再等等"
                    )
                }
            }
            fragment.cancelOrderDialog?.show()
            // Close only dismisses the dialog. Confirm dismisses it and cancels with the order
            // sequence and 0, and sends nothing when orderSeq is null.
            fragment.cancelOrderDialog?.setOnclickListener(View.OnClickListener { v ->
                if (v.id == R.id.tv_dialog_coc_close) {
                    //关闭
                    fragment.cancelOrderDialog?.dismiss()
                }
                if (v.id == R.id.tv_dialog_coc_confirm) {
                    //取消订单
                    fragment.cancelOrderDialog?.dismiss()
                    fragment.runningOrderBean?.orderSeq?.let {
                        fragment.mViewModel.cancelOrder(it, 0)
                    }
                }
            })
            model.selectAmountIfCancelSuccess.value = null
        }
    }
}
