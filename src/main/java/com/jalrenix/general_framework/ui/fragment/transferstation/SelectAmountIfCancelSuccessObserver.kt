/*
 * Observes the cancellation-fee result and, for each non-null value, builds a CancelOrderDialog on
 * the fragment, shows it and wires its two buttons. The dialog is stored in
 * fragment.cancelOrderDialog, so each new value replaces the previous dialog. Confirming calls
 * cancelOrder on the fragment's own view model with the running order's sequence number.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.view.View

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.bean.SelectAmountIfCancelBean
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.viewmodel.MainViewModel

/**
 * 判断取消订单需要支付的价格并弹窗提示
 */
internal class SelectAmountIfCancelSuccessObserver constructor(
    private var model: MainViewModel,
    private  var fragment: TransferStationFragment
) :
    Observer<SelectAmountIfCancelBean?>{
    override fun onChanged(t: SelectAmountIfCancelBean?) {
        t?.let {

            // A positive fee takes priority. The order status chooses between the other two
            // messages only when the fee is zero or less.
            if (it.cancelAmount > 0) {
                fragment.cancelOrderDialog =
                    CancelOrderDialog(fragment._mActivity, "当前订单取消需支付违约金${it.cancelAmount}元 ", "确定要取消吗？", "取消订单", "暂不取消")

            } else {
                when {
                    // A status of 2 or above picks the first message pair, and lower values pick
                    // the wait-longer pair.
                    fragment.runningOrderBean?.orderStatus!! >= 2 -> fragment.cancelOrderDialog = CancelOrderDialog(fragment._mActivity, "司机已快到达上车点", "在线等一下吧~", "取消订单", "暂不取消")
                    else -> fragment.cancelOrderDialog = CancelOrderDialog(fragment._mActivity , "很快就匹配到司机了", "确定不在等等？", "取消订单", "再等等")
                }
            }
            fragment.cancelOrderDialog?.show()
            fragment.cancelOrderDialog?.setOnclickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (it.id == R.id.btn_no_cancel) {
                        fragment.cancelOrderDialog?.dismiss()
                    }
                    if (it.id == R.id.btn_cancel_order){
                        fragment.cancelOrderDialog?.dismiss()
                        // The cancel request is sent only when the running order and its orderSeq
                        // are non-null. Otherwise the dialog just closes.
                        fragment.runningOrderBean?.orderSeq?.let { it1 ->
                            //点击取消订单
                            fragment.mViewModel.cancelOrder(
                                it1,
                                2
                            )
                        }
                    }
                }
            })
            // Clearing the value makes this observer fire again with null, which the let block
            // skips. A later re-observation therefore cannot redeliver this result and reopen the
            // dialog.
            model.selectAmountIfCancelSuccess2.value = null
        }
    }
}
