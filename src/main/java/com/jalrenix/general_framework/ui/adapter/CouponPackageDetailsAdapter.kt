/*
 * Binds each coupon to a row, greying or colouring it by status, filling value, unit and usage
 * rule by coupon type, and showing its conditions as one line or as a collapsible list behind a
 * checkbox. Views are recycled, so each bind resets the visibility, colours and checkbox state it
 * relies on. The arrow drawables picked in the status step are captured by the checkbox listener
 * set later in the same bind. Row clicks reach the adapter's child-click listener through the
 * content view.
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
import com.jalrenix.general_framework.util.Tools

class CouponPackageDetailsAdapter : BaseQuickAdapter<CouponNewBean?, BaseViewHolder>(R.layout.item_package_coupon_type) {
    /**
     * Loaded once per adapter from the app assets and applied to the money text on every bind.
     */
    private val BebasNeue: Typeface =
            Typeface.createFromAsset(App.CONTEXT.assets, "fonts/BebasNeue.otf")

    override fun convert(helper: BaseViewHolder, item: CouponNewBean?) {
        // Only the first row gets 10dp in the second margin slot; other rows pass 0 there so a
        // recycled row does not keep it.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), 0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), 0, Tools.dp2px(mContext, 10f), 0)
        }
        // Grey arrows are the default and stay for any status other than 0 and 3; the collapse
        // toggle below reads these two values.
        var drawableTop: Int = R.drawable.more_arrow_top_gray_icon
        var drawablebottom: Int = R.drawable.more_arrow_bottom_gray_icon
        // Statuses 1, 2 and -1 grey out every text view and the price border; the status icon is
        // the used drawable for 1 and the expired one for 2 and -1.
        if (item?.status == 1 || item?.status == 2 || item?.status == -1) {
            drawablebottom = R.drawable.more_arrow_bottom_gray_icon
            drawableTop = R.drawable.more_arrow_top_gray_icon
            helper.setBackgroundRes(R.id.tv_cpda_Price, R.drawable.round_radius2_stroke_a8b9c6_bg)
                    .setTextColor(R.id.tv_cpda_money, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_unit, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_desc, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_desc1, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_Price, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_name, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_condition, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_date, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_more_desc, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.cb_cpda_more, mContext.resources.getColor(R.color.color_A8B9C6))
            if (item.status == 1) {
                helper.setBackgroundRes(R.id.iv_cpda_coupon_status, R.drawable.coupon_already_use_icon)
                        .setGone(R.id.iv_cpda_coupon_status, true)
            } else {
                helper.setBackgroundRes(R.id.iv_cpda_coupon_status, R.drawable.coupon_expired_icon)
                        .setGone(R.id.iv_cpda_coupon_status, true)
            }

            /*车辆类型
          * -1 全部车
           * 0 全部
           * 1 专车
           * 2 顺风车*/
            if (item.serviceType == 0 || item.serviceType == -1) {
                helper.setGone(R.id.tv_cpda_car_type, false)
            } else if (item.serviceType == 1) {
                helper.setBackgroundRes(R.id.tv_cpda_car_type, R.drawable.coupon_car_type3_bg)
                        .setText(R.id.tv_cpda_car_type, "专车")
                        .setGone(R.id.tv_cpda_car_type, true)
            } else if (item.serviceType == 2) {
                helper.setBackgroundRes(R.id.tv_cpda_car_type, R.drawable.coupon_car_type3_bg)
                        .setText(R.id.tv_cpda_car_type, "顺风车")
                        .setGone(R.id.tv_cpda_car_type, true)
            }
        } else if (item?.status == 0 || item?.status == 3) {
            drawablebottom = R.drawable.more_arrow_bottom_icon
            drawableTop = R.drawable.more_arrow_top_icon
            /*车辆类型
            * -1 全部车
             * 0 全部
             * 1 专车
             * 2 顺风车*/
            if (item.serviceType == 0 || item.serviceType == -1) {
                helper.setGone(R.id.tv_cpda_car_type, false)
            } else if (item.serviceType == 1) {
                // Here each type gets its own badge background, unlike the shared one in the
                // greyed branch.
                helper.setBackgroundRes(R.id.tv_cpda_car_type, R.drawable.coupon_car_type1_bg)
                        .setGone(R.id.tv_cpda_car_type, true)
                        .setText(R.id.tv_cpda_car_type, "专车")
            } else if (item.serviceType == 2) {
                helper.setBackgroundRes(R.id.tv_cpda_car_type, R.drawable.coupon_car_type2_bg)
                        .setGone(R.id.tv_cpda_car_type, true)
                        .setText(R.id.tv_cpda_car_type, "顺风车")
            }
            helper.setBackgroundRes(R.id.tv_cpda_Price, R.drawable.round_radius2_stroke_56bacf_bg)
                    .setTextColor(R.id.tv_cpda_money, mContext.resources.getColor(R.color.color_56BACF))
                    .setTextColor(R.id.tv_cpda_unit, mContext.resources.getColor(R.color.color_56BACF))
                    .setTextColor(R.id.tv_cpda_desc, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_cpda_desc1, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_cpda_Price, mContext.resources.getColor(R.color.color_56BACF))
                    .setTextColor(R.id.tv_cpda_name, mContext.resources.getColor(R.color.color_333333))
                    .setTextColor(R.id.tv_cpda_condition, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_date, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_cpda_more_desc, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.cb_cpda_more, mContext.resources.getColor(R.color.color_56BACF))
                    .setGone(R.id.iv_cpda_cmark, false)
                    .setGone(R.id.iv_cpda_coupon_status, false)
        }

        helper.addOnClickListener(R.id.ll_cpda_content)
        var tv: TextView = helper.getView(R.id.tv_cpda_money)
        tv.typeface = (BebasNeue)
        // Types 1 and 2 show the minimum-spend rule and the cap line and hide the price box; type
        // 3 shows the price box and a maximum-amount rule instead of the cap line.
        if (item?.couponType == 1) {
            helper.setText(R.id.tv_cpda_unit, "元")
                    .setText(R.id.tv_cpda_money, Tools.getDecimalF(item.couponValue).toString())
                    .setGone(R.id.tv_cpda_desc, true)
                    .setGone(R.id.tv_cpda_desc1, true)
                    .setGone(R.id.tv_cpda_Price, false)
            helper.setText(R.id.tv_cpda_desc, "满" + Tools.getDecimalF(item.minAmount) + "可用")
        } else if (item?.couponType == 2) {
            helper.setText(R.id.tv_cpda_unit, "折")
            var number = item.discountRate
            // The shown figure is discountRate divided by 10: 80 shows "8" by integer division,
            // while 85 shows "8.5" by float division.
            if (number % 10 == 0) {
                helper.setText(R.id.tv_cpda_money, (number / 10).toString())
            } else {
                helper.setText(R.id.tv_cpda_money, "" + (number.toFloat() / 10).toString())
            }
            helper.setGone(R.id.tv_cpda_desc, true)
                    .setGone(R.id.tv_cpda_desc1, true)
                    .setGone(R.id.tv_cpda_Price, false)
            helper.setText(R.id.tv_cpda_desc, "满" + Tools.getDecimalF(item.minAmount) + "可用")
        } else if (item?.couponType == 3) {
            helper.setText(R.id.tv_cpda_unit, "元")
                    .setText(R.id.tv_cpda_money, Tools.getDecimalF(item.fixedPrice))
                    .setGone(R.id.tv_cpda_desc, true)
                    .setGone(R.id.tv_cpda_desc1, false)
                    .setGone(R.id.tv_cpda_Price, true)
            helper.setText(R.id.tv_cpda_desc, "" + Tools.getDecimalF(item.maxAmount) + "以内可用")
        }
        // The !! on couponValue makes a null item or a null couponValue throw here; after it
        // Kotlin treats item as non-null, which the following lines rely on.
        helper.setText(R.id.tv_cpda_name, item?.couponName + "")
                .setText(R.id.tv_cpda_desc1, "最多抵" + item?.couponValue!!.let { Tools.getDecimalF(it) })
        // A null or empty duration text hides the condition line.
        if (item.couponDurationDesc.isNullOrEmpty()) {
            helper.setGone(R.id.tv_cpda_condition, false)
        } else {
            helper.setText(R.id.tv_cpda_condition, "" + item.couponDurationDesc)
                    .setGone(R.id.tv_cpda_condition, true)
        }
        // Non-empty conditions show the bottom panel and give the top part a plain white
        // background; otherwise the bottom is hidden and the top takes the rounded background.
        if (item?.conditions != null
                &&!item?.conditions!!.isEmpty()
                ) {
            helper.setGone(R.id.cl_cpda_bottom, true)
            helper.setBackgroundRes(R.id.cl_cpda_top, R.color.white)
            // A single condition needs no toggle, so the checkbox is hidden and that line is shown
            // directly.
            if ((item?.conditions?.size!!) == 1) {
                helper.setGone(R.id.cb_cpda_more, false)
                helper.setText(R.id.tv_cpda_more_desc, item?.conditions!![0])
            } else {
                helper.setGone(R.id.cb_cpda_more, true)
                var conditionDesc = ""
                // Each condition is followed by a newline, so ["A","B"] gives "A\nB\n"; the
                // expanded view drops the last character to show "A\nB".
                for (i in 0 until item?.conditions!!.size) {
                    conditionDesc = "" + conditionDesc + item?.conditions!![i] + "\n"
                }
                helper.setText(R.id.tv_cpda_more_desc, item?.conditions!![0])
                var cb: CheckBox = helper.getView(R.id.cb_cpda_more)
                // Resetting to unchecked runs while the previous bind's listener is still
                // attached, so that listener may fire with its old item; the block below then sets
                // this item's collapsed arrow and first line.
                cb.isChecked = false
                var cb1: CheckBox = helper.getView(R.id.cb_cpda_more)
                if (!cb1.isChecked) {
                    val drawable = mContext.resources.getDrawable(drawablebottom)
                    // setCompoundDrawables uses the drawable's own bounds, so an 8x4dp size is set
                    // before each use.
                    drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                    helper.getView<CheckBox>(R.id.cb_cpda_more).setCompoundDrawables(null, null, drawable, null)
                    helper.setText(R.id.tv_cpda_more_desc, item?.conditions!![0])
                }

                var con = conditionDesc
                // Replaces the listener from any earlier bind: checked expands to all conditions
                // with the up arrow, and unchecked collapses to the first one with the down arrow.
                helper.setOnCheckedChangeListener(R.id.cb_cpda_more) { buttonView, isChecked ->
                    if (isChecked) {
                        val drawable = mContext.resources.getDrawable(drawableTop)
                        drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                        helper?.getView<CheckBox>(R.id.cb_cpda_more)?.setCompoundDrawables(null, null, drawable, null)
                        helper?.setText(R.id.tv_cpda_more_desc, con?.substring(0, con.length - 1))
                    } else {
                        val drawable = mContext.resources.getDrawable(drawablebottom)
                        drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                        helper.getView<CheckBox>(R.id.cb_cpda_more)?.setCompoundDrawables(null, null, drawable, null)
                        helper.setText(R.id.tv_cpda_more_desc, item?.conditions!![0])
                    }
                }
            }
        } else {
            helper.setGone(R.id.cl_cpda_bottom, false)
            helper.setBackgroundRes(R.id.cl_cpda_top, R.drawable.round_white_4radiusbg)
        }
    }
}
