/*
 * Binds each sponsor flow record to a row of the approval list. It sets the row's margins by
 * position, builds a title and optional amount from the workflow type and whether the current user
 * is the sponsor, fills the route and time fields, and styles a status label by approval status.
 * Taps on the content card reach the adapter's child click listener.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.SponsorFlowBean
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder2
import com.jalrenix.general_framework.util.getCreateTimeOrder3

class OfficialInitiatedAdapter  : BaseQuickAdapter<SponsorFlowBean, BaseViewHolder>(R.layout.item_official_i_initiated) {
    override fun convert(helper: BaseViewHolder, item: SponsorFlowBean?) {
        // Only the first row gets a 10dp top margin, and every row gets 10dp on both sides. Both
        // branches set all four margins because a recycled holder may still carry the first row's
        // margins.
        if(helper.layoutPosition == 0){
            Tools.setMargins(helper.itemView,Tools.dp2px(mContext,10f),Tools.dp2px(mContext,10f),Tools.dp2px(mContext,10f),0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), 0, Tools.dp2px(mContext, 10f), 0)
        }

        // Vehicle types 1 to 3 each map to a label. Any other value, or a null item, yields an
        // empty string at the end of the status line.
        val strType = if(item?.vehicleType == 1){
            "舒享型"
        }else if(item?.vehicleType == 2){
            "尊享型"
        }else if(item?.vehicleType == 3){
            "商务六座"
        }else{
            ""
        }
        // Workflow type 0 hides the amount and titles the row as a vehicle request. Any other type
        // shows billAmount, formatted by Tools.getDecimal with a currency suffix, and titles the
        // row as a payment request.
        if(item?.workflowType == 0){
            helper.setGone(R.id.tv_oia_money,false)
            // The title is worded as the user's own when sponsorId equals the userId stored in
            // SpUtil, which reads as 0 if nothing is stored. Otherwise the sponsor's name leads
            // the title.
            if(item?.sponsorId == SpUtil.getInt("userId", 0)){
                helper.setText(R.id.tv_oia_name_phone,"我提交的用车申请")
            }else{
                helper.setText(R.id.tv_oia_name_phone,"${item?.sponsorName.toString()}提交的用车申请")
            }
        }else{
            helper.setGone(R.id.tv_oia_money,true).setText(R.id.tv_oia_money,"${Tools.getDecimal(item?.billAmount)}元")
            if(item?.sponsorId == SpUtil.getInt("userId", 0)){
                helper.setText(R.id.tv_oia_name_phone,"我提交的付款申请")
            }else{
                helper.setText(R.id.tv_oia_name_phone,"${item?.sponsorName.toString()}提交的付款申请")
            }
        }
        // The planned duration is in minutes and is multiplied by 60 before it goes to
        // AMapUtil.getFriendlyTime, so 90 minutes is passed as 5400. The arrival field shows
        // DateUtils.getRealEndTate of the pick-up time and that duration, formatted like the
        // departure time.
        helper.addOnClickListener(R.id.cv_oia_content)
            .setText(R.id.tv_oia_status,"${item?.ruleTypeName.toString()} | 用车${AMapUtil.getFriendlyTime(item?.planUserDurationMin!!*60)} | $strType")
            .setText(R.id.tv_oia_from,item?.getOnAddress)
            .setText(R.id.tv_oia_from_date,item?.planGetOnTime?.let { getCreateTimeOrder2(it) })
            .setText(R.id.tv_oia_to,item?.getOffAddress)
            .setText(R.id.tv_oia_to_date,getCreateTimeOrder2(DateUtils.getRealEndTate(item?.planGetOnTime,item?.planUserDurationMin!!).toString()))
            .setText(R.id.tv_oia_submit_time,item?.instanceCreateTime?.let { getCreateTimeOrder3(it) + "提交" })

        // Statuses 0 to 3 each set their own text and colour on the status label, show the label,
        // and hide both refusal views.
        if(item?.status == 0){
            helper.setText(R.id.tv_oia_to_examine_status,"审批中…").setTextColor(R.id.tv_oia_to_examine_status,mContext.resources.getColor(R.color.color_56BACF))
                .setGone(R.id.tv_oia_to_examine_status,true)
                .setGone(R.id.tv_oia_refuse,false)
                .setGone(R.id.tv_oia_refuse_reason,false)
        }
        else if(item?.status == 1){
            helper.setGone(R.id.tv_oia_refuse_reason,false)
                .setGone(R.id.tv_oia_refuse,false)
                .setText(R.id.tv_oia_to_examine_status,"审批未通过").setGone(R.id.tv_oia_to_examine_status,true).setTextColor(R.id.tv_oia_to_examine_status,mContext.resources.getColor(R.color.color_F77676))
        }else if(item?.status == 2){
            helper.setText(R.id.tv_oia_to_examine_status,"审批通过").setTextColor(R.id.tv_oia_to_examine_status,mContext.resources.getColor(R.color.color_52C41A))
                .setGone(R.id.tv_oia_to_examine_status,true)
                .setGone(R.id.tv_oia_refuse,false)
                .setGone(R.id.tv_oia_refuse_reason,false)
        }else if(item?.status == 3){
            helper.setText(R.id.tv_oia_to_examine_status,"审批已撤销").setTextColor(R.id.tv_oia_to_examine_status,mContext.resources.getColor(R.color.color_A8B9C6))
                .setGone(R.id.tv_oia_to_examine_status,true)
                .setGone(R.id.tv_oia_refuse,false)
                .setGone(R.id.tv_oia_refuse_reason,false)
        }
    }
}
