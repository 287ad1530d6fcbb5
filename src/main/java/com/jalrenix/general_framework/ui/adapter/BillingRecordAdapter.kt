/*
 * Binds invoice application records with the formatted apply date, title, amount with 元, recipient
 * name and phone joined by two spaces, and postal address. Clicks on the amount are forwarded to
 * the host.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.InvoiceApplyInfo
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder4

class BillingRecordAdapter :
    BaseQuickAdapter<InvoiceApplyInfo, BaseViewHolder>(R.layout.item_billing_record) {
    override fun convert(helper: BaseViewHolder, item: InvoiceApplyInfo) {
        helper.setText(R.id.tv_bra_date, getCreateTimeOrder4(item.applyTime))
            .setText(R.id.tv_bra_invoice_title, item.invoiceTitle)
            .setText(R.id.tv_bra_invoice_amount, Tools.getDecimal(item.invoiceAmount) + "元")
            .setText(R.id.tv_bra_name_phone, item.postName + "  " + item.postPhone)
            .setText(R.id.tv_bra_address, item.postAddress)
            .addOnClickListener(R.id.tv_bra_invoice_amount)
        // Type 0 hides the group holding the taxpayer identification number; any other type shows
        // it and fills in the number.
        if (item.invoiceType == 0) {
            helper.setGone(R.id.g_bra_group, false)
        } else {
            helper.setGone(R.id.g_bra_group,true)
                .setText(R.id.cet_bra_taxpayer_identification_number,item.taxpayerIdNum )
        }
    }
}
