/*
 * Binds each MyTasksBean into an item_official_approved_complete_items row. For each row, convert
 * builds a summary line from the rule type name, the planned duration and a vehicle label, and
 * shows the pickup and drop-off addresses with a start time and a computed end time. It then sets
 * the text and colour of a status label from status, and picks money visibility and the submitter
 * line from workflowType. Only cv_oaca_content is registered for child clicks, so taps on the card
 * reach the host's child click listener.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.MyTasksBean
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder2
import com.jalrenix.general_framework.util.getCreateTimeOrder3

class OfficialApprovedCompletedItemsAdapter : BaseQuickAdapter<MyTasksBean, BaseViewHolder>(R.layout.item_official_approved_complete_items) {
    /**
     * planUserDurationMin must be non-null, and so must item, because item?. yields null before
     * the !! and the !! then throws.
     */
    override fun convert(helper: BaseViewHolder, item: MyTasksBean?) {
        //处理间隔
        if (helper.layoutPosition == 0){
            // Only the first row gets 10dp left and right margins with no top or bottom margin;
            // other rows are not touched here.
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), 0, Tools.dp2px(mContext, 10f), 0)
        }
        //确定车辆类型
        val vehicleType = when{
            // vehicleType 1, 2 and 3 map to the three labels; any other value or a null item gives
            // an empty label, so the summary line ends in " | ".
            item?.vehicleType == 1 -> "舒享型"
            item?.vehicleType == 2 -> "尊享型"
            item?.vehicleType == 3 -> "商务六座"
            else -> ""
        }
        //处理操作按钮
        helper.addOnClickListener(R.id.cv_oaca_content)

        // Duration goes in as minutes times 60, so 90 minutes becomes 5400; a null ruleTypeName is
        // concatenated as the text "null".
        helper.setText(R.id.tv_oaca_status, item?.ruleTypeName + " | 用车"+ AMapUtil.getFriendlyTime(item?.planUserDurationMin!! * 60)+" | "+vehicleType)
            .setText(R.id.tv_oaca_from, item?.getOnAddress)
            .setText(R.id.tv_oaca_from_date, item?.planGetOnTime?.let { getCreateTimeOrder2(it) })
            .setText(R.id.tv_oaca_to, item?.getOffAddress)
            .setText(R.id.tv_oaca_to_date, getCreateTimeOrder2(DateUtils.getRealEndTate(item?.planGetOnTime, item?.planUserDurationMin!!) .toString()))
            .setText(R.id.tv_oaca_submit_time, item?.instanceCreateTime?.let { getCreateTimeOrder3(it) + "提交" })

        // workflowType 0 hides the amount; any other value, including a null one, shows billAmount
        // followed by 元.
        if (item?.workflowType == 0){
            helper.setGone(R.id.tv_oaca_money, false)
        }else{
            helper.setGone(R.id.tv_oaca_money, true).setText(R.id.tv_oaca_money, Tools.getDecimal(item?.billAmount).toString() + "元")
        }
        //判断状态
        when{
            // Status 0 to 3 each set the text and colour of tv_oaca_agree and make it visible; any
            // other status sets nothing in this block.
            item?.status == 0 ->{
                helper.setText(R.id.tv_oaca_agree, "审批中…")
                    .setTextColor(R.id.tv_oaca_agree, mContext.resources.getColor(R.color.color_56BACF))
                    .setGone(R.id.tv_oaca_agree, true)
            }
            item?.status == 1 ->{
                helper.setText(R.id.tv_oaca_agree, "已拒绝")
                    .setTextColor(R.id.tv_oaca_agree, mContext.resources.getColor(R.color.color_73828D))
                    .setGone(R.id.tv_oaca_agree, true)
            }
            item?.status == 2 ->{
                helper.setText(R.id.tv_oaca_agree, "已同意")
                    .setTextColor(R.id.tv_oaca_agree, mContext.resources.getColor(R.color.color_52C41A))
                    .setGone(R.id.tv_oaca_agree, true)
            }
            item?.status == 3 ->{
                helper.setText(R.id.tv_oaca_agree, "审批已撤销")
                    .setTextColor(R.id.tv_oaca_agree, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setGone(R.id.tv_oaca_agree, true)
            }
        }

        // Inside this branch item is non-null, since the safe call can equal 0 only for a non-null
        // item. The submitter line reads 我提交… when sponsorId equals the int SpUtil returns for
        // "userId" (0 by default); otherwise it starts with sponsorName, and a null name becomes
        // "null".
        if (item?.workflowType == 0){
            helper.setGone(R.id.tv_oaca_money, false)
            //判断是本人提交还是他人提交
            if (item.sponsorId == SpUtil.getInt("userId", 0)) helper.setText(R.id.tv_oaca_name_phone, "我提交的用车申请")
            else helper.setText(R.id.tv_oaca_name_phone, item.sponsorName.toString() + "提交的用车申请")
        }else{
            helper.setGone(R.id.tv_oaca_money, true).setText(R.id.tv_oaca_money, Tools.getDecimal(item?.billAmount).toString() + "元")
            //判断是本人提交还是他人提交
            if (item?.sponsorId == SpUtil.getInt("userId", 0)) helper.setText(R.id.tv_oaca_name_phone, "我提交的付款申请")
            else helper.setText(R.id.tv_oaca_name_phone, item?.sponsorName.toString() + "提交的付款申请")
        }
    }
}
