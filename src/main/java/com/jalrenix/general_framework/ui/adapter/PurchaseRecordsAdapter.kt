/*
 * Lists coupon-pack purchase records. Each row shows the amount paid and the total coupon value,
 * the coupon count and the validity in days, and the payment time with a success or failure note.
 * Clicks on cl_pra_content are registered for the adapter's child-click listener.
 */
package com.jalrenix.general_framework.ui.adapter

import android.text.TextUtils

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.BuyCouponBean
import com.jalrenix.general_framework.util.Tools

/**
 * 描述：购买记录的适配器
 */
class PurchaseRecordsAdapter : BaseQuickAdapter<BuyCouponBean, BaseViewHolder>(R.layout.item_purchase_records) {

    override fun convert(helper: BaseViewHolder, item: BuyCouponBean) {
        if (helper.layoutPosition == 0) {
            // Every row has 15dp side margins. Only the first row also gets a 15dp top margin.
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 15.0f), Tools.dp2px(mContext, 15.0f),
                    Tools.dp2px(mContext, 15.0f), 0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 15.0f), 0,
                    Tools.dp2px(mContext, 15.0f), 0)
        }
        helper.addOnClickListener(R.id.cl_pra_content)
            .setText(R.id.tv_pra_title, "${Tools.getDecimal2(item.payAmount)}元购买 总价值${Tools.getDecimal2(item.totalAmount)}元优惠券")
            .setText(R.id.tv_pra_desc,"${item.totalCouponNum} 张优惠券 丨 领取后有效期${item.dayNum}天")

        // The getPlanTime called here is the member below. A tradeStatus of 1 reads 成功, and any
        // other value reads 失败.
        helper.setText(R.id.tv_pra_time, "${getPlanTime(item.gmtPayment)} 交易${if (item.tradeStatus == 1) "成功" else "失败"}")
    }

    /**
     * 返回的是 01月05日 14:00
     */
    fun getPlanTime(inputTime: String):String {
        var result = ""
        // The fixed positions assume a "yyyy-MM-dd HH:mm…" layout, which gives "MM月dd日 HH:mm".
        // Empty input, or input of 12 characters or fewer, returns an empty string.
        if (!TextUtils.isEmpty(inputTime) && inputTime.length>12) {
            val pos1 = inputTime.substring(5,7)
            val pos2 = inputTime.substring(8,10)
            val pos3 = inputTime.substring(11,13)
            val pos4 = inputTime.substring(14,16)
            result = "${pos1}月${pos2}日 ${pos3}:${pos4}"
        }
        return result
    }
}
