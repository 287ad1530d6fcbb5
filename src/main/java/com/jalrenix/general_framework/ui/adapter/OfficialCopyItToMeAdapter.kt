/*
 * Binds each CopyMeWorkFlowBean into an item_official_copy_it_to_me row. convert sets the row
 * margins and an unread dot from isRead. It fills the same summary, address and time fields as the
 * task adapters, then a status label coloured by status. Last, it sets the amount and submitter
 * line from workflowType. Only the card id is registered for child clicks.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.CopyMeWorkFlowBean
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder2
import com.jalrenix.general_framework.util.getCreateTimeOrder3

class OfficialCopyItToMeAdapter : BaseQuickAdapter<CopyMeWorkFlowBean, BaseViewHolder>(R.layout.item_official_copy_it_to_me) {
    override fun convert(helper: BaseViewHolder, item: CopyMeWorkFlowBean?) {
        // Row 0 gets a 10dp top margin on top of the 10dp sides, and other rows get the sides
        // only. Because both branches set margins, a reused row view ends up with the margins for
        // its current position.
        if (helper.layoutPosition == 0){
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), 0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), 0, Tools.dp2px(mContext, 10f), 0)
        }
        // The dot shows only when isRead is 0; any other value or a null item hides it.
        if (item?.isRead == 0) helper.setGone(R.id.iv_ocitma_dot, true)
        else helper.setGone(R.id.iv_ocitma_dot, false)

        //确定车辆类型
        val vehicleType = when{
            // vehicleType 1 to 3 pick a label; anything else leaves the last part of the summary
            // empty.
            item?.vehicleType == 1 -> "舒享型"
            item?.vehicleType == 2 -> "尊享型"
            item?.vehicleType == 3 -> "商务六座"
            else -> ""
        }
        helper.addOnClickListener(R.id.cv_ocitma_content)
        // The !! throws if item or planUserDurationMin is null. The duration goes in as minutes
        // times 60, so 45 minutes becomes 2700, and a null ruleTypeName appears as "null".
        helper.setText(R.id.tv_ocitma_status, item?.ruleTypeName + " | 用车"+ AMapUtil.getFriendlyTime(item?.planUserDurationMin!!*60)+" | "+vehicleType)
            .setText(R.id.tv_ocitma_from, item?.getOnAddress)
            .setText(R.id.tv_ocitma_from_date, item?.planGetOnTime?.let { getCreateTimeOrder2(it) })
            .setText(R.id.tv_ocitma_to, item?.getOffAddress)
            .setText(R.id.tv_ocitma_to_date, getCreateTimeOrder2(DateUtils.getRealEndTate(item?.planGetOnTime, item?.planUserDurationMin!!) .toString()))
            .setText(R.id.tv_ocitma_submit_time, item?.instanceCreateTime?.let { getCreateTimeOrder3(it) + "提交" })

        // Each status from 0 to 3 sets the label text and colour, shows the label, and hides
        // tv_ocitma_refuse and tv_ocitma_refuse_reason. Other status values leave these views as
        // they are.
        if (item?.status == 0){
            helper.setText(R.id.tv_ocitma_to_examine_status, "审批中…")
                .setTextColor(R.id.tv_ocitma_to_examine_status, mContext.resources.getColor(R.color.color_56BACF))
                .setGone(R.id.tv_ocitma_to_examine_status, true)
                .setGone(R.id.tv_ocitma_refuse, false)
                .setGone(R.id.tv_ocitma_refuse_reason, false)
        }else if (item?.status == 1){
            // Status 1 also writes reason into tv_ocitma_refuse_reason in the same colour as the
            // label; a null reason becomes the text "null".
            helper.setText(R.id.tv_ocitma_to_examine_status, "审批未通过")
                .setText(R.id.tv_ocitma_refuse_reason, item.reason.toString())
                .setTextColor(R.id.tv_ocitma_to_examine_status, mContext.resources.getColor(R.color.color_F77676))
                .setTextColor(R.id.tv_ocitma_refuse_reason, mContext.resources.getColor(R.color.color_F77676))
                .setGone(R.id.tv_ocitma_to_examine_status, true)
                .setGone(R.id.tv_ocitma_refuse, false)
                .setGone(R.id.tv_ocitma_refuse_reason, false)
        }else if (item?.status == 2){
            helper.setText(R.id.tv_ocitma_to_examine_status, "审批通过")
                .setTextColor(R.id.tv_ocitma_to_examine_status, mContext.resources.getColor(R.color.color_52C41A))
                .setGone(R.id.tv_ocitma_to_examine_status, true)
                .setGone(R.id.tv_ocitma_refuse, false)
                .setGone(R.id.tv_ocitma_refuse_reason, false)
        }else if (item?.status == 3){
            helper.setText(R.id.tv_ocitma_to_examine_status, "审批已撤销")
                .setTextColor(R.id.tv_ocitma_to_examine_status, mContext.resources.getColor(R.color.color_A8B9C6))
                .setGone(R.id.tv_ocitma_to_examine_status, true)
                .setGone(R.id.tv_ocitma_refuse, false)
                .setGone(R.id.tv_ocitma_refuse_reason, false)
        }

        // item is non-null here since the safe call can equal 0 only for a non-null item. The line
        // reads 我提交的用车申请 when sponsorId equals the stored "userId" int (0 by default), otherwise
        // the sponsor's name followed by 提交的用车申请.
        if (item?.workflowType == 0){
            helper.setGone(R.id.tv_ocitma_money, false)
            //判断是本人提交还是他人提交
            if (item.sponsorId == SpUtil.getInt("userId", 0)) helper.setText(R.id.tv_ocitma_name_phone, "我提交的用车申请")
            else helper.setText(R.id.tv_ocitma_name_phone, item.sponsorName.toString() + "提交的用车申请")
        }else{
            // Any workflowType other than 0, including null, shows billAmount via Tools.getDecimal
            // with 元 appended and uses the payment wording for the submitter line.
            helper.setGone(R.id.tv_ocitma_money, true).setText(R.id.tv_ocitma_money, Tools.getDecimal(item?.billAmount).toString() + "元")
            //判断是本人提交还是他人提交
            if (item?.sponsorId == SpUtil.getInt("userId", 0)) helper.setText(R.id.tv_ocitma_name_phone, "我提交的付款申请")
            else helper.setText(R.id.tv_ocitma_name_phone, item?.sponsorName.toString() + "提交的付款申请")
        }
    }
}
