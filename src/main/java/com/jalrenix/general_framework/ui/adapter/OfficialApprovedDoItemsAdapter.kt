/*
 * Binds each MyTasksBean into an item_official_approved_do_items row that carries refuse and agree
 * buttons. convert fills the same summary line, addresses and times as the completed-items adapter
 * but shows no status label. The money field and the submitter line depend on workflowType and on
 * whether sponsorId matches the stored "userId" int. Taps on refuse, agree and the card all reach
 * the host's child click listener, which must tell them apart by view id.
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

class OfficialApprovedDoItemsAdapter : BaseQuickAdapter<MyTasksBean, BaseViewHolder>(R.layout.item_official_approved_do_items) {
    override fun convert(helper: BaseViewHolder, item: MyTasksBean?) {
        // Only row 0 gets the 10dp left and right margins.
        if (helper.layoutPosition == 0){
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), 0, Tools.dp2px(mContext, 10f), 0)
        }
        //确定车辆类型
        val vehicleType = when{
            item?.vehicleType == 1 -> "舒享型"
            item?.vehicleType == 2 -> "尊享型"
            item?.vehicleType == 3 -> "商务六座"
            else -> ""
        }
       helper.addOnClickListener(R.id.tv_oada_refuse)
            .addOnClickListener(R.id.tv_oada_agree)
           .addOnClickListener(R.id.cv_oada_content)

        // The !! throws for a null item or a null planUserDurationMin; a 30-minute plan is passed
        // as 1800.
        helper.setText(R.id.tv_oada_status, item?.ruleTypeName + " | 用车"+ AMapUtil.getFriendlyTime(item?.planUserDurationMin!! * 60)+" | "+vehicleType)
            .setText(R.id.tv_oada_from, item?.getOnAddress)
            .setText(R.id.tv_oada_from_date, item?.planGetOnTime?.let { getCreateTimeOrder2(it) })
            .setText(R.id.tv_oada_to, item?.getOffAddress)
            .setText(R.id.tv_oada_to_date, getCreateTimeOrder2(DateUtils.getRealEndTate(item?.planGetOnTime, item?.planUserDurationMin!!) .toString()))
            .setText(R.id.tv_oada_submit_time, item?.instanceCreateTime?.let { getCreateTimeOrder3(it) + "提交" })

        // item is non-null here because the safe call can equal 0 only for a non-null item. Any
        // other workflowType, including null, takes the payment path and shows the amount with 元.
        if (item?.workflowType == 0){
            helper.setGone(R.id.tv_oada_money, false)
            //判断是本人提交还是他人提交
            if (item.sponsorId == SpUtil.getInt("userId", 0)) helper.setText(R.id.tv_oada_name_phone, "我提交的用车申请")
            else helper.setText(R.id.tv_oada_name_phone, item.sponsorName.toString() + "提交的用车申请")
        }else{
            helper.setGone(R.id.tv_oada_money, true).setText(R.id.tv_oada_money, Tools.getDecimal(item?.billAmount).toString() + "元")
            //判断是本人提交还是他人提交
            if (item?.sponsorId == SpUtil.getInt("userId", 0)) helper.setText(R.id.tv_oada_name_phone, "我提交的付款申请")
            else helper.setText(R.id.tv_oada_name_phone, item?.sponsorName.toString() + "提交的付款申请")
        }
    }
}
