/*
 * Binds bill lines, each a price description and an amount with 元, and forwards clicks on the row
 * content; only the first row gets a 20dp top margin.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.OrderPriceInfo
import com.jalrenix.general_framework.util.Tools

class  BillAdapter :  BaseQuickAdapter<OrderPriceInfo,BaseViewHolder>(R.layout.bill_detail_item){
    override fun convert(helper: BaseViewHolder, item: OrderPriceInfo?) {
        if (helper.layoutPosition==0){
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 0f), Tools.dp2px(mContext, 20f), Tools.dp2px(mContext, 0f), 0)
        } else {
            // Resetting to zero matters because a view recycled from position 0 would otherwise
            // keep the 20dp gap.
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 0f), Tools.dp2px(mContext, 0f), Tools.dp2px(mContext, 0f), 0)
        }
        helper.setText(R.id.tv_ba_amount_type,item?.priceDesc.toString()).setText(R.id.tv_ba_amount,"${Tools.getDecimal(item?.amount)}元")
            .addOnClickListener(R.id.cl_ba_content)
    }
}
