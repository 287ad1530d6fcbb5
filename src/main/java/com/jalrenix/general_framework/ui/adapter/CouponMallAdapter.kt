/*
 * Binds each coupon-bundle offer to a list row. The title and button show the pay amount, the
 * description shows coupon count and validity days, and the time field shows a countdown or an
 * ended notice. A tag appears for new-user offers, and clicks on the content view reach the
 * adapter's child-click listener.
 */
package com.jalrenix.general_framework.ui.adapter

import android.text.Html

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.BuyCouponBean
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.Tools

class CouponMallAdapter : BaseQuickAdapter<BuyCouponBean, BaseViewHolder>(R.layout.item_coupon_mall) {

    override fun convert(helper: BaseViewHolder, item: BuyCouponBean) {
        // Only the first row gets the 15dp margins; every other row resets them to zero, because a
        // recycled view keeps the margins of its last bind.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 15f), Tools.dp2px(mContext, 15f), Tools.dp2px(mContext, 15f), 0)
        } else {
            Tools.setMargins(helper.itemView, 0, 0, 0, 0)
        }
        helper.addOnClickListener(R.id.cl_cma_content)
                .setText(R.id.tv_cma_title, (Tools.getDecimal2(item.payAmount) + "元购买 " + "总价值" + Tools.getDecimal2(item.totalAmount) + "元优惠券"))
                .setText(R.id.tv_cma_desc, ("" + item.totalCouponNum + " 张优惠券 丨 领取后有效期" + item.dayNum + "天"))
                .setText(R.id.tv_cma_call_the_police, (Tools.getDecimal2(item.payAmount) + "元抢购"))
        // Values of 1000 or less show the ended text instead of a formatted countdown.
        if (item.endTime > 1000) {
            helper.setText(R.id.tv_cma_time, Html.fromHtml("<font color='#A8B9C6'>距结束" + " </font>" + "<font color='#2F3A44'>" + DateUtils.formatDuring(item.endTime) + " </font>"))
        } else {
            helper.setText(R.id.tv_cma_time, Html.fromHtml("<font color='#A8B9C6'>活动已结束" + " </font>"))
        }
        /**
         * 是否为新人专享
         */
        helper.setGone(R.id.iv_cma_tip, item.newActivity == 1)
    }
}
