/*
 * Binds each BillUserOrgBean row to the item_enterprise_payment_balance2 layout for display only,
 * with no click targets. BaseQuickAdapter calls convert once per bound row. convert writes the
 * rule-type label, the weeks text and the two quota amounts, then picks a colour scheme from
 * status. Rows with status 0 are drawn in color_2F3A44 with an empty condition line; every other
 * row, including a null item, is drawn in color_73828D and shows its unavailableMsg.
 */
package com.jalrenix.general_framework.ui.adapter

import android.annotation.SuppressLint

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.BillUserOrgBean

/**
 * @ClassName EnterpriseAccountBalance2Adapter
 * @description 用车事由适配器
 */
class EnterpriseAccountBalance2Adapter : BaseQuickAdapter<BillUserOrgBean?, BaseViewHolder>(R.layout.item_enterprise_payment_balance2) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BillUserOrgBean?) {
        // ruleType 1 to 4 picks a fixed label; any other value or a null item gives an empty
        // label. The nullable fields pass through string templates or toString, so a missing value
        // appears as the text null, e.g. a null dayRemainQuota shows as null元.
        helper
                .setText(R.id.tv_epba2_type, if (item?.ruleType == 1) "日常用车" else if (item?.ruleType == 2) "加班用车" else if (item?.ruleType == 3) "出差用车 " else if (item?.ruleType == 4) "其他用车" else "")
                .setText(R.id.tv_epba2_date, item?.weeksTimeDisplay.toString())
                .setText(R.id.tv_epba2_available_credit, "${item?.dayRemainQuota}元")
                .setText(R.id.tv_epba2_available_credit_month, "每月额度 ${item?.monthlyQuota}元")
        // Both branches set the same five colours and the condition text, so a recycled holder
        // never keeps the previous row's scheme. tv_epba2_available_credit1 is only coloured and
        // is never given text by this adapter.
        if (item?.status == 0) {
            helper.setTextColor(R.id.tv_epba2_type, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_epba2_date, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_epba2_available_credit, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_epba2_available_credit1, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_epba2_available_credit_month, mContext.resources.getColor(R.color.color_2F3A44))
                    .setText(R.id.tv_epba2_condition, "")
        } else {
            helper.setTextColor(R.id.tv_epba2_type, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.tv_epba2_date, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.tv_epba2_available_credit, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.tv_epba2_available_credit1, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.tv_epba2_available_credit_month, mContext.resources.getColor(R.color.color_73828D))
                    .setText(R.id.tv_epba2_condition, item?.unavailableMsg.toString())
        }
    }

}
