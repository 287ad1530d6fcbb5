/*
 * Binds each PsOrderVo into item_my_order, the same row layout the owner-side list uses, with the
 * same first-row spacing, address, departure-time and status-colour scheme. It adds a fare in
 * tv_moa_money and reads psOrderStatus, whose labels for 2 to 7 differ from the owner side. Clicks
 * on cl_moa_content are registered as child clicks for the hosting screen to handle.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.PsOrderVo
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder

class MyPresenterAdapter : BaseQuickAdapter<PsOrderVo, BaseViewHolder>(R.layout.item_my_order) {
    override fun convert(helper: BaseViewHolder, item: PsOrderVo?) {
        // Margins are reapplied on every bind because holders are recycled. Only position 0 gets
        // the 10f outer spacing, and all other positions are reset to zero.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(
                helper.itemView, Tools.dp2px(mContext, 10f), Tools.dp2px(
                    mContext, 10f
                ), Tools.dp2px(mContext, 10f), 0
            )
        } else {
            Tools.setMargins(helper.itemView, 0, 0, 0, 0)
        }
        helper.addOnClickListener(R.id.cl_moa_content).setText(R.id.tv_moa_from, item?.getOnAddress)
            .setText(R.id.tv_moa_to, item?.getOffAddress)
        helper.setText(R.id.tv_moa_car_type, "顺风车")
        // A fare that formats to "0" or "0.00" leaves the money text empty instead of showing a
        // zero price. Otherwise the value is formatted again and "元" is appended, so a formatted
        // "12.50" shows as "12.50元".
        val decimal = Tools.getDecimal(item?.realAmount)
        if (decimal == "0" || decimal == "0.00") {
            helper.setText(
                R.id.tv_moa_money,
                ""
            )
        } else {
            helper.setText(
                R.id.tv_moa_money,
                "${Tools.getDecimal(item?.realAmount)}元"
            )
        }

        helper.setText(
            R.id.tv_moa_departure_time,
            "${item?.planGetOnTimeMin?.let { getCreateTimeOrder(it) }}"
        )
        // Only status 0 and the unmatched fallback use dark grey; statuses 1 to 7 use green.
        val colorGreen = mContext.resources.getColor(R.color.color_56BACF)
        val colorGrey = mContext.resources.getColor(R.color.color_A8B9C6)
        val colorDarkGrey = mContext.resources.getColor(R.color.color_73828D)
        // Every branch hides tv_moa_call_car and v_moa_line2, since setGone with false sets them
        // GONE. Any status outside 0 to 7, or a null item, ends in the final else.
        if (item?.psOrderStatus == 0) {//已取消
            helper.setText(R.id.tv_moa_status, "已取消")
            helper.setTextColor(R.id.tv_moa_status, colorDarkGrey).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.psOrderStatus == 1) {//已下单
            helper.setText(R.id.tv_moa_status, "已下单")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.psOrderStatus == 2) {//待支付
            // Status 2 also sets the tv_moa_call_car text to "去支付", and the same chain still sets
            // that view's visibility to GONE.
            helper.setText(R.id.tv_moa_status, "待支付")
                .setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
                .setText(R.id.tv_moa_call_car, "去支付")
        } else if (item?.psOrderStatus == 3) {//已支付
            helper.setText(R.id.tv_moa_status, "已支付")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.psOrderStatus == 4) {//车主已出发
            helper.setText(R.id.tv_moa_status, "车主已出发")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.psOrderStatus == 5) {//车主达到上车点
            helper.setText(R.id.tv_moa_status, "车主达到上车点")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.psOrderStatus == 6) {//已上车
            helper.setText(R.id.tv_moa_status, "已上车")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.psOrderStatus == 7) {//已到达
            helper.setText(R.id.tv_moa_status, "已到达")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else {//已完成
            helper.setText(R.id.tv_moa_status, "已完成")
            helper.setTextColor(R.id.tv_moa_status, colorDarkGrey).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        }

    }


}
