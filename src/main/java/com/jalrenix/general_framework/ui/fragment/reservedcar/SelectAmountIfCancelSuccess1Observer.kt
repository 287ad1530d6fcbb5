/*
 * Turns the cancel-fee lookup result into a confirmation dialog, stores it on the fragment, shows
 * it and wires its buttons. Confirming dismisses the dialog and asks the view model to cancel the
 * running order. The dialog text depends first on the fee and then on the order status.
 */
package com.jalrenix.general_framework.ui.fragment.reservedcar

import android.view.View

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.bean.SelectAmountIfCancelBean
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.viewmodel.MainViewModel

class SelectAmountIfCancelSuccess1Observer(
    private val viewModel: MainViewModel, private val fragment: AppointmentFragment
) :
        Observer<SelectAmountIfCancelBean?> {
    override fun onChanged(selectAmountIfCancelBean: SelectAmountIfCancelBean?) {
        val selectAmountIfCancelBean = selectAmountIfCancelBean ?: return
        // A positive fee, say 5, gives a message with the amount appended; a fee of zero or below
        // falls through to the status checks.
        if (selectAmountIfCancelBean.cancelAmount > 0) {
            fragment.cancelOrderDialog = CancelOrderDialog(
                fragment._mActivity,
                "当前订单取消需支付违约金" + selectAmountIfCancelBean.cancelAmount + "元 ",
                "确定要取消吗？",
                "取消订单",
                "暂不取消"
            )
        } else {
            // Status 2 or higher gets one message and lower statuses get another; with no running
            // order this throws NullPointerException.
            if ((fragment.runningOrderBean?.orderStatus
                    ?: throw NullPointerException()) >= 2
            ) {
                fragment.cancelOrderDialog = CancelOrderDialog(
                    fragment._mActivity,
                    "司机已快到达上车点",
                    "在线等一下吧~",
                    "取消订单",
                    "暂不取消"
                )
            } else {
                fragment.cancelOrderDialog = CancelOrderDialog(
                    fragment._mActivity,
                    "很快就匹配到司机了",
                    "确定不在等等？",
                    "取消订单",
                    "再等等"
                )
            }
        }
        // The dialog is shown before its listener is attached, and it is read from the fragment
        // field each time.
        val cancelOrderDialog = fragment.cancelOrderDialog
        cancelOrderDialog?.show()
        val cancelOrderDialog2 = fragment.cancelOrderDialog
        cancelOrderDialog2?.setOnclickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The decline button only dismisses the dialog.
                if (v.id == R.id.tv_dco_cancel) {
                    if (fragment.cancelOrderDialog != null) {
                        fragment.cancelOrderDialog!!.dismiss()
                    }
                }
                if (v.id == R.id.tv_dco_confirm) {
                    if (fragment.cancelOrderDialog != null) {
                        fragment.cancelOrderDialog!!.dismiss()
                    }
                    // The cancel request is sent only when an order with an orderSeq exists, and
                    // it passes 1 as the second argument.
                    if (fragment.runningOrderBean != null && null != fragment.runningOrderBean?.orderSeq)
                        fragment.mViewModel.cancelOrder(
                            fragment.runningOrderBean?.orderSeq ?: throw NullPointerException(),
                            1
                        )
                }
            }
        })
        // The value is cleared after setup so that a re-observe does not rebuild the dialog.
        viewModel.selectAmountIfCancelSuccess1.value = null
    }
}
