/*
 * Binds fare estimate lines: the price description goes into tv_doea2_money, and the amount,
 * formatted by Tools.getDecimal with a 元 suffix, goes into tv_doea2_money_type.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.OrderPriceDetail1
import com.jalrenix.general_framework.util.Tools

class CarFareEstimate2Adapter :
    BaseQuickAdapter<OrderPriceDetail1, BaseViewHolder>(R.layout.item_details_of_expenses2) {
    override fun convert(helper: BaseViewHolder, item: OrderPriceDetail1?) {
        helper.setText(R.id.tv_doea2_money, item?.priceDesc.toString())
            .setText(R.id.tv_doea2_money_type, "${Tools.getDecimal(item?.amount)}元")
    }
}
