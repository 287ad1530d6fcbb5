/*
 * Binds BillUserOrgBean rows to item_enterprise_payment_balance as a selectable list. convert
 * fills the same labels and quota texts as the read-only balance list, then lets status decide
 * whether a row can be picked. Status 0 rows are dark, show a checkbox whose background follows
 * isChose, and register cl_epba_content as a child click target. All other rows turn grey, hide
 * the checkbox and show unavailableMsg. Selection state lives only in each bean's isChose, so the
 * box changes only when that flag changes and the row is bound again.
 */
package com.jalrenix.general_framework.ui.adapter

import android.annotation.SuppressLint

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.BillUserOrgBean

/**
 * @ClassName EnterprisePaymentBalanceAdapter
 * @description 用车事由适配器
 */
class EnterprisePaymentBalanceAdapter : BaseQuickAdapter<BillUserOrgBean?, BaseViewHolder>(R.layout.item_enterprise_payment_balance) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BillUserOrgBean?) {
        // ruleType 1 to 4 picks a label; any other value or a null item gives an empty one.
        // Nullable amounts pass through templates, so a missing monthlyQuota shows as 每月额度 null元.
        helper
                .setText(R.id.tv_epba_type, if (item?.ruleType == 1) "日常用车" else if (item?.ruleType == 2) "加班用车" else if (item?.ruleType == 3) "出差用车 " else if (item?.ruleType == 4) "其他用车" else "")
                .setText(R.id.tv_epba_date, item?.weeksTimeDisplay.toString())
                .setText(R.id.tv_epba_available_credit, "${item?.dayRemainQuota}元")
                .setText(R.id.tv_epba_available_credit_month, "每月额度 ${item?.monthlyQuota}元")
        // Status 0 is the only selectable case. The comparison is true only for a non-null item,
        // so item is smart-cast below and isChose needs no safe call.
        if (item?.status == 0) {
            helper.setTextColor(R.id.tv_epba_type, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_epba_date, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_epba_available_credit, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_epba_available_credit1, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_epba_available_credit_month, mContext.resources.getColor(R.color.color_2F3A44))
                    .setText(R.id.tv_epba_condition, "")
                    .setGone(R.id.iv_epba_chose, true)
                    .addOnClickListener(R.id.cl_epba_content)
            // The checkbox is a background drawable swapped between box_checked and box_unchecked,
            // so its look depends only on isChose at bind time.
            if (item.isChose) {
                helper.setBackgroundRes(R.id.iv_epba_chose, R.drawable.box_checked)
            } else {
                helper.setBackgroundRes(R.id.iv_epba_chose, R.drawable.box_unchecked)
            }
        } else {
            // Non-selectable rows remove the checkbox with setGone(false), where the flag means
            // visible, and show unavailableMsg. cl_epba_content is not registered as a child click
            // in this branch.
            helper.setTextColor(R.id.tv_epba_type, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.tv_epba_date, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.tv_epba_available_credit, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.tv_epba_available_credit1, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.tv_epba_available_credit_month, mContext.resources.getColor(R.color.color_73828D))
                    .setText(R.id.tv_epba_condition, item?.unavailableMsg.toString()).setGone(R.id.iv_epba_chose, false)
        }
    }

}
