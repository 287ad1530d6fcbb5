/*
 * Fills one invite-record row from an InviteRecord: the invitee phone, the registration date, the
 * order-completion state and the coupon reward text. Dates are cut to their first ten characters
 * and shown with dots instead of dashes. The description view's colour is reset on each bind
 * before couponNum can tint it again.
 */
package com.jalrenix.general_framework.ui.adapter

import android.content.res.ColorStateList
import android.widget.TextView
import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.InviteRecord
import com.jalrenix.general_framework.util.Tools

class RecordAdapter : BaseQuickAdapter<InviteRecord, BaseViewHolder>(R.layout.item_record_adapter) {
    override fun convert(helper: BaseViewHolder, item: InviteRecord) {
        var phone = ""
        // Only a phone longer than seven characters is shown; any other value leaves the field
        // blank.
        phone = if (item.inviteeMobile != null && item.inviteeMobile != "" && item.inviteeMobile.length > 7) {
            item.inviteeMobile
        } else {
            ""
        }
        var regDate = ""
        if (item.registerTime != null && item.registerTime != "") {
            // Keeps the first ten characters, the yyyy-MM-dd part, which the next step turns into
            // yyyy.MM.dd.
            regDate = item.registerTime.substring(0, 10)
        }
        regDate = regDate.replace("-",".")
        var completeDate = "暂无完单"
        // Status 0 keeps the placeholder text. Status 1 shows the completion date only when
        // orderTime is present and otherwise keeps the placeholder. Any other status blanks the
        // field.
        when (item.inviteStatus) {
            0-> completeDate = "暂无完单"
            1-> {
                if (item.orderTime != null && item.orderTime != "") {
                    completeDate = "完单日期 ${item.orderTime.substring(0, 10).replace("-",".")}"
                }
            }
            else-> completeDate = ""
        }
        var descText = ""
        val descView = helper.getView<TextView>(R.id.tv_ra_desc)
        // On first bind the layout's original colours are cached in the tag, so a recycled view
        // tinted for couponNum 1 gets its default colour back here.
        if (descView.tag == null) descView.tag = descView.textColors
        descView.setTextColor(descView.tag as ColorStateList)
        // For -1, or any value other than 0 and 1, descText stays empty; 0 shows the pending
        // reward, and 1 shows the granted reward in the highlight colour.
        when (item.couponNum) {
            -1-> {
            }
            0-> {
                descText = "用户完单后您可获得\n价值${Tools.getDecimal2(item.inviterCouponValue)}元优惠券"
            }
            1-> {
                descText = "奖励价值${Tools.getDecimal2(item.inviterCouponValue)}元优惠券";helper.setTextColor(R.id.tv_ra_desc, mContext.resources.getColor(R.color.color_56BACF))
            }
        }
        helper.setText(R.id.tv_ra_phone, phone).setText(R.id.tv_rd_date,"注册日期 $regDate").setText(R.id.tv_ra_comlete_date, completeDate).setText(R.id.tv_ra_desc, descText)

    }
}
