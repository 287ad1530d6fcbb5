/*
 * Binds each organisation quota record to a balance row. The row shows a use-type label from
 * ruleType, the period and the quota amounts. A usable quota gets a dark style and a click
 * listener on the content layout. Otherwise the row is greyed, shows the unavailable message, and
 * has that listener removed.
 */
package com.jalrenix.general_framework.ui.adapter

import android.view.View
import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.BillUserOrgBean

class OfficialPaymentBalanceAdapter : BaseQuickAdapter<BillUserOrgBean, BaseViewHolder>(R.layout.item_official_payment_balance) {
    override fun convert(helper: BaseViewHolder, item: BillUserOrgBean?) {
        // Rule types 1 to 4 map to their labels. Anything else, including a null item, gives an
        // empty label.
        val workStatus = when {
            item?.ruleType == 1 -> {
                "日常用车"
            }
            item?.ruleType == 2 -> {
                "加班用车"
            }
            item?.ruleType == 3 -> {
                "出差用车 "
            }
            item?.ruleType == 4 -> {
                "其他用车"
            }
            else -> {
                ""
            }
        }
        helper.setText(R.id.tv_opba_type,workStatus)
            .setText(R.id.tv_opba_date,item?.weeksTimeDisplay.toString())
            .setText(R.id.tv_opba_available_credit,"${item?.dayRemainQuota}元")
            .setText(R.id.tv_opba_available_credit_month,"每月额度 ${item?.monthlyQuota}元")
        // Status 0 marks the quota as usable. The text turns dark, the condition line is cleared,
        // and taps on cl_opba_content go to the adapter's child click listener.
        if(item?.status == 0){
            helper.setTextColor(R.id.tv_opba_type,mContext.resources.getColor(R.color.color_2F3A44))
                .setTextColor(R.id.tv_opba_date,mContext.resources.getColor(R.color.color_2F3A44))
                .setTextColor(R.id.tv_opba_available_credit,mContext.resources.getColor(R.color.color_2F3A44))
                .setTextColor(R.id.tv_opba_available_credit1,mContext.resources.getColor(R.color.color_2F3A44))
                .setTextColor(R.id.tv_opba_available_credit_month,mContext.resources.getColor(R.color.color_2F3A44))
                .setText(R.id.tv_opba_condition, "")
                .addOnClickListener(R.id.cl_opba_content)
        }else{
            // Any non-zero status greys the row and shows unavailableMsg. It also clears the
            // layout's click listener directly, so a recycled row that was usable before no longer
            // responds to taps.
            helper.setTextColor(R.id.tv_opba_type,mContext.resources.getColor(R.color.color_73828D))
                .setTextColor(R.id.tv_opba_date,mContext.resources.getColor(R.color.color_73828D))
                .setTextColor(R.id.tv_opba_available_credit,mContext.resources.getColor(R.color.color_73828D))
                .setTextColor(R.id.tv_opba_available_credit1,mContext.resources.getColor(R.color.color_73828D))
                .setTextColor(R.id.tv_opba_available_credit_month,mContext.resources.getColor(R.color.color_73828D))
                .setText(R.id.tv_opba_condition,item?.unavailableMsg.toString())
                .getView<View>(R.id.cl_opba_content).setOnClickListener(null)
        }
    }

}
