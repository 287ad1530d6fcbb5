/*
 * Binds each OrderHistoryBean as one step of a trip timeline. The connector views on either side
 * are hidden at the two ends of the list. The time of day is cut from createTime, and opeType
 * picks a Chinese step label.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.OrderHistoryBean

/**
 * 描述：行程的适配器
 */
class OrderTravelListAdapter : BaseQuickAdapter<OrderHistoryBean, BaseViewHolder>(R.layout.item_order_travel) {

    override fun convert(helper: BaseViewHolder, item: OrderHistoryBean?) {
        // Only the first row hides its left connector. The other rows must show it again, because
        // row holders are recycled.
        if (helper.layoutPosition == 0) {
            helper.setVisible(R.id.v_otla_left, false)
        } else {
            helper.setVisible(R.id.v_otla_left, true)
        }

        // The last row is the one where mData.size equals position + 1, for example position 4 of
        // 5 items, and it hides its right connector.
        if (mData.size == helper.layoutPosition + 1) {
            helper.setVisible(R.id.v_otla_right, false)
        } else {
            helper.setVisible(R.id.v_otla_right, true)
        }

        // length >= 16 makes substring(11, 16) safe. For a "yyyy-MM-dd HH:mm…" value it yields
        // "HH:mm".
        if (item?.createTime != null && item.createTime != "" && item.createTime.length>=16) {
            var time = item.createTime
            time = time.substring(11, 16)
            helper.setText(R.id.tv_otla_time, "${time}")
        } else {
            helper.setText(R.id.tv_otla_time, "")
        }

        // Codes 0 to 7 map to cancel, book, accept, depart, arrive at pickup, board, deliver and
        // collect payment. Any other code, or a null item, sets no label.
        if (item?.opeType == 0) {
            helper.setText(R.id.tv_otla_place, "取消")
        } else if (item?.opeType == 1) {
            helper.setText(R.id.tv_otla_place, "预约")
        } else if (item?.opeType == 2) {
            helper.setText(R.id.tv_otla_place, "接单")
        } else if (item?.opeType == 3) {
            helper.setText(R.id.tv_otla_place, "出发")
        } else if (item?.opeType == 4) {
            helper.setText(R.id.tv_otla_place, "到上车点")
        } else if (item?.opeType == 5) {
            helper.setText(R.id.tv_otla_place, "上车")
        } else if (item?.opeType == 6) {
            helper.setText(R.id.tv_otla_place, "送达")
        } else if (item?.opeType == 7) {
            helper.setText(R.id.tv_otla_place, "收款")
        }
    }
}
