/*
 * Binds each payment line of an order detail: the payType name goes in one text view, and the
 * formatted payAmount with a unit suffix goes in the other.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.PayItemBean
import com.jalrenix.general_framework.util.Tools

class OrderDetailPayItemAdapter : BaseQuickAdapter<PayItemBean, BaseViewHolder>(R.layout.item_order_detail_pay) {
    override fun convert(helper: BaseViewHolder, item: PayItemBean?) {
        helper.setText(R.id.tv_odpia_money, item?.payTypeName)

        // Only payType 2 gets a leading minus sign, so that amount reads as a deduction.
        if (item?.payType ==  2 ){
            helper.setText(R.id.tv_odpia_money_type, "-" +Tools.getDecimal(item?.payAmount) + "元")
        }else{
            helper.setText(R.id.tv_odpia_money_type, Tools.getDecimal(item?.payAmount) + "元")
        }


    }
}
