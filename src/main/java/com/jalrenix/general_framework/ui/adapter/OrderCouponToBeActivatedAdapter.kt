/*
 * Binds each CouponNewBean to one row of a coupon list through BaseQuickAdapter's convert
 * callback. Rows are recycled, so every bind first resets margins, colours and visibility, then
 * picks a service-type tag, an expiry badge and a value display chosen by couponType. The bottom
 * area is built last, depending on canActivated. When there is more than one line of text, a
 * CheckBox toggles between the first condition and the full text, and its listener keeps this
 * bind's item and text. Clicks on the content area and the activate button are registered as child
 * clicks, so whoever listens for child clicks on this adapter handles them.
 */
package com.jalrenix.general_framework.ui.adapter

import android.graphics.Typeface
import android.widget.CheckBox
import android.widget.TextView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.Tools

class OrderCouponToBeActivatedAdapter  (
) : BaseQuickAdapter<CouponNewBean, BaseViewHolder>(R.layout.item_order_coupon_to_be_activated) {
    /**
     * Loaded from assets once, when the adapter is built, and then reused for the money text on
     * every bind.
     */
    private val BebasNeue = Typeface.createFromAsset(App.CONTEXT.assets, "fonts/BebasNeue.otf")

    override fun convert(helper: BaseViewHolder, item: CouponNewBean?) {
        // Only the first row gets a 10dp top margin. Every row has 10dp side margins and no bottom
        // margin.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), 0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), 0, Tools.dp2px(mContext, 10f), 0)
        }
        // The names run opposite to the icons. drawableTop is used while the CheckBox is checked
        // (expanded), and drawableBottom while it is unchecked (collapsed).
        val drawableTop = R.drawable.more_arrow_bottom_icon
        val drawableBottom = R.drawable.more_arrow_top_icon

        // In this library, setGone(id, true) makes the view visible and false makes it GONE. Type
        // 0 or -1 hides the tag, and 1 or 2 shows it with its own background and text.
        if (item?.serviceType == 0 || item?.serviceType == -1) {
            helper.setGone(R.id.tv_octbaa_car_type, false)
        } else if (item?.serviceType == 1) {
            helper.setBackgroundRes(R.id.tv_octbaa_car_type, R.drawable.coupon_car_type1_bg)
                .setGone(R.id.tv_octbaa_car_type, true)
                .setText(R.id.tv_octbaa_car_type, "专车")
        } else if (item?.serviceType == 2) {
            helper.setBackgroundRes(R.id.tv_octbaa_car_type, R.drawable.coupon_car_type2_bg)
                .setGone(R.id.tv_octbaa_car_type, true)
                .setText(R.id.tv_octbaa_car_type, "顺风车")
        }

        // These colours are applied again on every bind, so a recycled row never keeps another
        // row's colours.
        helper.setBackgroundRes(R.id.tv_octbaa_Price, R.drawable.round_radius2_stroke_56bacf_bg)
            .setTextColor(R.id.tv_octbaa_money, mContext.resources.getColor(R.color.color_56BACF))
            .setTextColor(R.id.tv_octbaa_unit, mContext.resources.getColor(R.color.color_56BACF))
            .setTextColor(R.id.tv_octbaa_desc, mContext.resources.getColor(R.color.color_2F3A44))
            .setTextColor(R.id.tv_octbaa_desc1, mContext.resources.getColor(R.color.color_2F3A44))
            .setTextColor(R.id.tv_octbaa_Price, mContext.resources.getColor(R.color.color_56BACF))
            .setTextColor(R.id.tv_octbaa_name, mContext.resources.getColor(R.color.color_333333))
            .setTextColor(R.id.tv_octbaa_condition, mContext.resources.getColor(R.color.color_A8B9C6))
            .setTextColor(R.id.tv_octbaa_date, mContext.resources.getColor(R.color.color_A8B9C6))
            .setTextColor(R.id.tv_octbaa_more_desc, mContext.resources.getColor(R.color.color_73828D))
            .setTextColor(R.id.cb_octbaa_more, mContext.resources.getColor(R.color.color_56BACF))

        // The badge is shown by default and hidden only in the else branch. A getDay result of 0,
        // 1 or 2 selects one of three red badges.
        helper.setGone(R.id.iv_octbaa_cmark, true)
        when (DateUtils.getDay(item?.expiredDate)) {
            0 -> {
                helper.setBackgroundRes(R.id.iv_octbaa_cmark, R.drawable.icon_cmark_red1)
            }
            1 -> {
                helper.setBackgroundRes(R.id.iv_octbaa_cmark, R.drawable.icon_cmark_red2)
            }
            2 -> {
                helper.setBackgroundRes(R.id.iv_octbaa_cmark, R.drawable.icon_cmark_red3)
            }
            else -> {
                helper.setGone(R.id.iv_octbaa_cmark, false)
            }
        }

        //点击效果添加
        helper.addOnClickListener(R.id.ll_octbaa_content)
        // Both ids are reported as child clicks, not as whole-item clicks.
        helper.addOnClickListener(R.id.tv_octbaa_to_be_activated)

        val tvMoney : TextView = helper.getView(R.id.tv_octbaa_money)
        tvMoney.typeface = BebasNeue

        // Type 1 shows couponValue in 元 with a minimum-spend line, and hides the cap line and the
        // Price label.
        if (item != null && item.couponType == 1) {
            helper.setText(R.id.tv_octbaa_unit, "元")
                .setText(R.id.tv_octbaa_money, Tools.getDecimalF(item.couponValue).toString())
                .setGone(R.id.tv_octbaa_desc, true)
                .setGone(R.id.tv_octbaa_desc1, true)
                .setGone(R.id.tv_octbaa_Price, false)
            helper.setText(R.id.tv_octbaa_desc, "满" + Tools.getDecimalF(item.minAmount) + "可用")
        } else if (item != null && item.couponType == 2) {
            helper.setText(R.id.tv_octbaa_unit, "折")
            // discountRate is shown divided by ten. For example, 80 becomes "8" through integer
            // division, and 85 becomes "8.5" through float division, so whole rates show no
            // decimal point.
            if (item.discountRate % 10 == 0) {
                helper.setText(R.id.tv_octbaa_money, (item.discountRate / 10).toString())
            } else {
                helper.setText(R.id.tv_octbaa_money, "" + (item.discountRate.toFloat() / 10).toString())
            }
            helper.setGone(R.id.tv_octbaa_desc, true)
                .setGone(R.id.tv_octbaa_desc1, true)
                .setGone(R.id.tv_octbaa_Price, false)
            helper.setText(R.id.tv_octbaa_desc, "满" + Tools.getDecimalF(item.minAmount) + "可用")
        } else if (item != null && item.couponType == 3) {
            helper.setText(R.id.tv_octbaa_unit, "元")
                .setText(R.id.tv_octbaa_money, Tools.getDecimalF(item.fixedPrice).toString())
                .setGone(R.id.tv_octbaa_desc, true)
                .setGone(R.id.tv_octbaa_desc1, false)
                .setGone(R.id.tv_octbaa_Price, true)
            // Type 3 shows fixedPrice in 元 and a maximum-amount line. It also shows the cap line
            // and the Price label.
            helper.setText(R.id.tv_octbaa_desc, Tools.getDecimalF(item.maxAmount).toString() + "以内可用")
        }

        // If couponName is null, the concatenation prints the text "null".
        helper.setText(R.id.tv_octbaa_name, item?.couponName + "")
        // The !! throws when the item or couponValue is null, so binding needs both to be present.
        helper.setText(R.id.tv_octbaa_desc1, "最多抵" + Tools.getDecimalF(item?.couponValue!!))
        // Both dates have dashes turned into dots and are cut to their first 10 characters, then
        // joined by "-". A null date becomes empty, but a non-null date shorter than 10 characters
        // makes substring throw.
        helper.setText(
            R.id.tv_octbaa_date,
            (item?.startDate?.replace("-", ".")?.substring(0, 10) ?: "") + "-" + (item?.expiredDate?.replace(
                "-",
                "."
            )?.substring(0, 10) ?: "")
        )

        // The condition line is shown only when vehicleTypeDes is non-null and non-empty.
        if (item?.vehicleTypeDes != null && (item.vehicleTypeDes != "")) {
            helper.setText(R.id.tv_octbaa_condition, item?.vehicleTypeDes.toString()).setGone(
                R.id.tv_octbaa_condition,
                true
            )
        } else {
            helper.setGone(R.id.tv_octbaa_condition, false)
        }

        // Defaults for a row that has a bottom area. The no-conditions case below replaces them
        // with a hidden bottom and a fully rounded top.
        helper.setGone(R.id.cl_octbaa_bottom, true).setBackgroundRes(R.id.cl_octbaa_top, R.drawable.item_left_right_top_corners)
        if (item == null || item.canActivated != 0) {
            // When canActivated is anything but 0, the activate button is shown and the
            // can-activated label is hidden. The else branch swaps them.
            helper.setGone(R.id.tv_octbaa_can_activated, false).setGone(R.id.tv_octbaa_to_be_activated, true)
            if (item?.conditions != null && !item.conditions!!.isEmpty()) {
                // A single condition needs no toggle, so the CheckBox is hidden and the method
                // returns early.
                if (item.conditions!!.size == 1) {
                    helper.setGone(R.id.cb_octbaa_more, false)
                    helper.setText(R.id.tv_octbaa_more_desc, item.conditions!![0])
                    return
                } else {
                    helper.setGone(R.id.cb_octbaa_more, true)
                }
                // Each condition is followed by "\n". For example, ["a","b"] builds "a\nb\n", and
                // the expanded view drops the last character to show "a\nb".
                var moreText = ""
                for (i in item.conditions!!.indices) {
                    moreText += item.conditions!![i] + "\n"
                }
                helper.setText(R.id.tv_octbaa_more_desc, item.conditions!![0])
                // Unchecking collapses the row. If the box was checked, the listener left from an
                // earlier bind fires with that bind's item. The arrow and text set just below then
                // overwrite whatever that listener wrote.
                helper.getView<CheckBox>(R.id.cb_octbaa_more).isChecked = false
                if (!helper.getView<CheckBox>(R.id.cb_octbaa_more).isChecked) {
                    val drawable =
                        mContext.resources.getDrawable(drawableBottom)
                    // setCompoundDrawables draws nothing without explicit bounds, so the arrow is
                    // sized to 8dp by 4dp here.
                    drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                    helper.getView<CheckBox>(R.id.cb_octbaa_more).setCompoundDrawables(
                        null,
                        null,
                        drawable,
                        null
                    )
                    helper.setText(R.id.tv_octbaa_more_desc, item.conditions!![0])
                }
                // The lambda holds this bind's helper, item and moreText. Checked shows every
                // condition with the top-arrow icon, and unchecked shows the first condition with
                // the bottom-arrow icon.
                helper.setOnCheckedChangeListener(R.id.cb_octbaa_more) { _, isChecked ->
                    if (isChecked) {
                        val drawable = mContext.resources.getDrawable(drawableTop)
                        drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                        helper.getView<CheckBox>(R.id.cb_octbaa_more).setCompoundDrawables(
                            null,
                            null,
                            drawable,
                            null
                        )
                        helper.setText(
                            R.id.tv_octbaa_more_desc, moreText.substring(
                                0, moreText.length - 1
                            )
                        )
                    } else {
                        val drawable = mContext.resources.getDrawable(drawableBottom)
                        drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                        helper.getView<CheckBox>(R.id.cb_octbaa_more).setCompoundDrawables(
                            null,
                            null,
                            drawable,
                            null
                        )
                        helper.setText(R.id.tv_octbaa_more_desc, item.conditions!![0])
                    }
                }
                return
            }
            // With no conditions, the bottom area is hidden and the top takes a fully rounded
            // background.
            helper.setGone(R.id.cl_octbaa_bottom, false)
            helper.setBackgroundRes(R.id.cl_octbaa_top, R.drawable.round_white_4radiusbg)
        } else {
            //canActivated(0),
            helper.setGone(R.id.tv_octbaa_can_activated, true).setGone(R.id.tv_octbaa_to_be_activated, false)
            // item is non-null here because of the null check above. When expanded, the text
            // starts with activatedDes, followed by every condition, so the CheckBox stays visible
            // even when there is only one condition.
            var moreText = item.activatedDes.toString() + "\n"
            if (item.conditions != null && !item.conditions!!.isEmpty()) {
                helper.setGone(R.id.cb_octbaa_more, true)
                for (i in item.conditions!!.indices) {
                    moreText += item.conditions!![i] + "\n"
                }
                helper.setText(R.id.tv_octbaa_more_desc, item.conditions!![0])
                helper.getView<CheckBox>(R.id.cb_octbaa_more).isChecked = false
                if (!helper.getView<CheckBox>(R.id.cb_octbaa_more).isChecked) {
                    val drawable =
                        mContext.resources.getDrawable(drawableBottom)
                    drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                    helper.getView<CheckBox>(R.id.cb_octbaa_more).setCompoundDrawables(
                        null,
                        null,
                        drawable,
                        null
                    )
                    helper.setText(R.id.tv_octbaa_more_desc, item.conditions!![0])
                }
                helper.setOnCheckedChangeListener(R.id.cb_octbaa_more) { _, isChecked ->
                    if (isChecked) {
                        val drawable = mContext.resources.getDrawable(drawableTop)
                        drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                        helper.getView<CheckBox>(R.id.cb_octbaa_more).setCompoundDrawables(
                            null,
                            null,
                            drawable,
                            null
                        )
                        helper.setText(
                            R.id.tv_octbaa_more_desc, moreText.substring(
                                0, moreText.length - 1
                            )
                        )
                    } else {
                        val drawable = mContext.resources.getDrawable(drawableBottom)
                        drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                        helper.getView<CheckBox>(R.id.cb_octbaa_more).setCompoundDrawables(
                            null,
                            null,
                            drawable,
                            null
                        )
                        helper.setText(R.id.tv_octbaa_more_desc, item.conditions!![0])
                    }
                }
                return
            }
            // The old listener is removed first, so unchecking cannot fire it for a previous item.
            // The box stays visible, and the text is activatedDes with its trailing newline.
            helper.getView<CheckBox>(R.id.cb_octbaa_more).setOnCheckedChangeListener(null)
            helper.getView<CheckBox>(R.id.cb_octbaa_more).isChecked = false
            helper.setGone(R.id.cb_octbaa_more, true)
            helper.setGone(R.id.cl_octbaa_bottom, true)
            helper.setText(R.id.tv_octbaa_more_desc, moreText)
        }
    }
}
