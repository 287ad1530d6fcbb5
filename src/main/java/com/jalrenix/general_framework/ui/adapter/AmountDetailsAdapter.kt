/*
 * Binds invoice order rows with the formatted creation time, the pickup and drop-off addresses,
 * and the amount with a 元 suffix drawn in a custom typeface. Each row has a click target for
 * choosing it, and the divider is hidden on the last row.
 */
package com.jalrenix.general_framework.ui.adapter

import android.graphics.Typeface
import android.widget.TextView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.InvoiceOrderDetailBean
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder

class AmountDetailsAdapter :
    BaseQuickAdapter<InvoiceOrderDetailBean, BaseViewHolder>(R.layout.item_amount_details) {
    /**
     * Loaded once per adapter from assets, so App.CONTEXT has to be set before the adapter is
     * built; a missing font file makes construction throw.
     */
    private val BebasNeue: Typeface = Typeface.createFromAsset(App.CONTEXT.assets, "fonts/BebasNeue.otf")
    override fun convert(helper: BaseViewHolder, item: InvoiceOrderDetailBean?) {
        val money = helper.setText(R.id.tv_iad_departure_time,
            item?.createTime?.let {
                getCreateTimeOrder(
                    it
                )
            })
            .setText(R.id.tv_iad_from, item?.getOnAddress)
            .setText(
                R.id.tv_iad_to,
                item?.getOffAddress
            )
            .setText(
                R.id.tv_iad_money,
                "${Tools.getDecimal(item?.invoiceAmount ?: null)}元"
            )
            .addOnClickListener(R.id.cl_iad_chose)
            .getView<TextView>(R.id.tv_iad_money)
        money.setTypeface(BebasNeue)
        // With three items, position 2 equals size minus one and hides the line, while positions 0
        // and 1 show it.
        if (helper.layoutPosition==mData.size-1){
            helper.setGone(R.id.v_iad_line,false)
        }else{
            helper.setGone(R.id.v_iad_line,true)
        }

    }

}
