/*
 * Picks a cancel-confirmation dialog once the cancellation fee is known, shows it and wires its
 * buttons. A positive fee warns about the penalty. Otherwise the order status chooses between a
 * "driver nearly there" message and a "still matching" message. The dialog is kept on the fragment
 * so the click handler can dismiss it.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.bean.SelectAmountIfCancelBean
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.viewmodel.MainViewModel

 class SelectAmountIfCancelSuccessObserver(private val model: MainViewModel, private val fragment: GenerationCallingFragment) : Observer<SelectAmountIfCancelBean?> {
    override fun onChanged(bean: SelectAmountIfCancelBean?) {
        if (bean != null) {
                if (bean.cancelAmount > 0) {
                    fragment.cancelOrderDialog = CancelOrderDialog(fragment._mActivity!!, "当前订单取消需支付违约金${bean.cancelAmount}元 ", "确定要取消吗？", "取消订单", "暂不取消")
                } else if (fragment.runningOrderBean?.orderStatus!! >= 2) {
                        fragment.cancelOrderDialog = CancelOrderDialog(fragment._mActivity!!, "司机已快到达上车点", "在线等一下吧~", "取消订单", "暂不取消")
                } else {
                        fragment.cancelOrderDialog = CancelOrderDialog(fragment._mActivity!!, "很快就匹配到司机了", "确定不在等等？", "取消订单", "再等等")
                }
            fragment.cancelOrderDialog?.show()
            fragment.cancelOrderDialog?.setOnclickListener {
                when (it.id) {
                    // dialog_btn_ok only closes the dialog and leaves the order running.
                    R.id.dialog_btn_ok -> fragment.cancelOrderDialog?.dismiss()
                }
                when (it.id) {
                    R.id.dialog_btn_cancel -> {
                        fragment.cancelOrderDialog?.dismiss()
                        // The cancel request is sent only when the running order has an orderSeq;
                        // otherwise the dialog just closes.
                        fragment.runningOrderBean?.orderSeq?.let {
                            fragment.mViewModel.cancelOrder(
                                it, 3
                            )
                        }
                    }
                }
            }
                model.selectAmountIfCancelSuccess3.value = null
        }
    }
}
