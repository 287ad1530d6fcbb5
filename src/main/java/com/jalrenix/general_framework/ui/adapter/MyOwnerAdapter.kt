/*
 * Binds each OwnerOrderVo into the shared item_my_order row of a RecyclerView list. The first row
 * gets extra outer spacing. The pick-up address, drop-off address and planned departure time are
 * filled in, and ownerOrderStatus picks one label and colour for the status text. Clicks on
 * cl_moa_content are registered as child clicks, so the hosting screen handles them through the
 * adapter's item-child-click listener.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.OwnerOrderVo
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder

class MyOwnerAdapter : BaseQuickAdapter<OwnerOrderVo, BaseViewHolder>(R.layout.item_my_order) {
    override fun convert(helper: BaseViewHolder, item: OwnerOrderVo?) {
        // Rows are recycled, so margins are set on every bind. Position 0 gets 10f, passed through
        // Tools.dp2px, on the left, top and right with no bottom margin. Every other position is
        // reset to zero so that a holder reused from the top row does not keep its spacing.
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
        // The car-type label is the same fixed text for every order, whatever its status.
        helper.setText(R.id.tv_moa_car_type, "顺风车")
        helper.setText(
            R.id.tv_moa_departure_time,
            "${item?.planGetOnTimeMin?.let { getCreateTimeOrder(it) }}"
        )
        // Colours are looked up on each bind. Status 0 and the final fallback use dark grey, while
        // statuses 1 to 7 use green.
        val colorGreen = mContext.resources.getColor(R.color.color_56BACF)
        val colorGrey = mContext.resources.getColor(R.color.color_A8B9C6)
        val colorDarkGrey = mContext.resources.getColor(R.color.color_73828D)
        // Every branch hides tv_moa_call_car and v_moa_line2, because setGone with false sets a
        // view to GONE, so this list never shows the call-car action. Any status outside 0 to 7,
        // including a null item or a null status, falls to the final else.
        if (item?.ownerOrderStatus == 0) {//已取消
            helper.setText(R.id.tv_moa_status, "已取消")
            helper.setTextColor(R.id.tv_moa_status, colorDarkGrey).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.ownerOrderStatus == 1) {//已下单
            helper.setText(R.id.tv_moa_status, "已下单")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.ownerOrderStatus == 2) {//发出邀请
            helper.setText(R.id.tv_moa_status, "发出邀请")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.ownerOrderStatus == 3) {//拼单完成
            helper.setText(R.id.tv_moa_status, "拼单完成")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.ownerOrderStatus == 4) {//出发接乘客
            helper.setText(R.id.tv_moa_status, "出发接乘客")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.ownerOrderStatus == 5) {//到达接客点
            helper.setText(R.id.tv_moa_status, "到达接客点")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.ownerOrderStatus == 6) {//接到乘客
            helper.setText(R.id.tv_moa_status, "接到乘客")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else if (item?.ownerOrderStatus == 7) {//送达
            helper.setText(R.id.tv_moa_status, "送达")
            helper.setTextColor(R.id.tv_moa_status, colorGreen).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        } else {//已完成
            helper.setText(R.id.tv_moa_status, "已完成")
            helper.setTextColor(R.id.tv_moa_status, colorDarkGrey).setGone(R.id.tv_moa_call_car, false)
                .setGone(R.id.v_moa_line2, false)
        }

    }


}
