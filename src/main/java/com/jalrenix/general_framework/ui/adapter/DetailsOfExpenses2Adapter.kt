/*
 * Binds one price detail row, showing its description and its amount formatted by Tools.getDecimal
 * with 元 appended, and serves as the nested list inside DetailsOfExpensesAdapter rows.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.OrderPriceDetail
import com.jalrenix.general_framework.util.Tools

class DetailsOfExpenses2Adapter : BaseQuickAdapter<OrderPriceDetail, BaseViewHolder>(R.layout.item_details_of_expenses2) {
    override fun convert(helper: BaseViewHolder, item: OrderPriceDetail?) {
        helper.setText(R.id.tv_doea2_money,item?.priceDesc.toString())
                .setText(R.id.tv_doea2_money_type, "${Tools.getDecimal(item?.amount)}元")
    }

}
