/*
 * Binds each coupon row in a list of coupons that cannot be used for an order, using the layout
 * item_order_coupon_cannot_use. For every row, convert sets the outer margins, the service label
 * and a fixed colour scheme, then an expiry mark chosen from DateUtils.getDay. It then fills the
 * value area by coupon type and shows the validity dates. Last, it builds an expandable conditions
 * strip whose CheckBox listener is re-attached on each bind and captures that row's item.
 */
package com.jalrenix.general_framework.ui.adapter

import android.graphics.Typeface
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.Tools

class OrderCouponCannotUseAdapter : BaseQuickAdapter<CouponNewBean, BaseViewHolder>(R.layout.item_order_coupon_cannot_use) {
    private val BebasNeue = Typeface.createFromAsset(App.CONTEXT.assets, "fonts/BebasNeue.otf")
    override fun convert(helper: BaseViewHolder, item: CouponNewBean?) {
        // Only the first row gets a 10dp top margin; later rows get 0, so the gap appears above
        // the list but not between rows.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), 0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), 0, Tools.dp2px(mContext, 10f), 0)
        }
        val drawableTop = R.drawable.more_arrow_bottom_icon
        val drawablebottom = R.drawable.more_arrow_top_icon
       // serviceType 0 or -1 hides the label, while 1 and 2 show it with their own background and
       // text; any other value leaves the label as it was.
       if (item?.serviceType == 0 || item?.serviceType == -1) {
            helper.setGone(R.id.tv_occua_car_type, false)
       } else if (item?.serviceType == 1) { //专车
            helper.setBackgroundRes(R.id.tv_occua_car_type, R.drawable.coupon_car_type1_bg).setGone(R.id.tv_occua_car_type, true).setText(R.id.tv_occua_car_type, "专车")
        } else if (item?.serviceType == 2) { //顺风车
            helper.setBackgroundRes(R.id.tv_occua_car_type, R.drawable.coupon_car_type2_bg).setGone(R.id.tv_occua_car_type, true).setText(R.id.tv_occua_car_type, "顺风车")
        }
        // These colours do not depend on the item and are set on every bind.
        helper.setBackgroundRes(R.id.tv_occua_Price, R.drawable.round_radius2_stroke_56bacf_bg).setTextColor(R.id.tv_occua_money, mContext.resources.getColor(R.color.color_56BACF)).setTextColor(R.id.tv_occua_unit, mContext.resources.getColor(R.color.color_56BACF)).
        setTextColor(R.id.tv_occua_desc, mContext.resources.getColor(R.color.color_2F3A44)).setTextColor(R.id.tv_occua_desc1, mContext.resources.getColor(R.color.color_2F3A44)).setTextColor(R.id.tv_occua_Price, mContext.resources.getColor(R.color.color_56BACF)).
        setTextColor(R.id.tv_occua_name, mContext.resources.getColor(R.color.color_333333)).setTextColor(R.id.tv_occua_condition, mContext.resources.getColor(R.color.color_A8B9C6)).
        setTextColor(R.id.tv_occua_date, mContext.resources.getColor(R.color.color_A8B9C6)).setTextColor(R.id.tv_occua_more_desc, mContext.resources.getColor(R.color.color_F6A532)).
        setTextColor(R.id.cb_occua_more, mContext.resources.getColor(R.color.color_56BACF))
        val cutdown = DateUtils.getDay(item?.expiredDate)
        helper.setGone(R.id.iv_occua_cmark, true)
        when (cutdown) {
            0 -> {
                helper.setBackgroundRes(R.id.iv_occua_cmark, R.drawable.icon_cmark_red1)
            }
            1 -> {
                helper.setBackgroundRes(R.id.iv_occua_cmark, R.drawable.icon_cmark_red2)

            }
            2 -> {
                helper.setBackgroundRes(R.id.iv_occua_cmark, R.drawable.icon_cmark_red3)
            }
            else -> {
                helper.setGone(R.id.iv_occua_cmark, false)
            }
        }

        // Clicks on the content area go to the adapter's item-child click listener rather than
        // being handled here.
        helper.addOnClickListener(R.id.ll_occua_content)
        helper.getView<TextView>(R.id.tv_occua_money).typeface = BebasNeue
        when {
            // Types 1 and 2 show desc and desc1 and hide the Price box. Type 3 hides desc1 and
            // shows Price. Any other type leaves the value texts unchanged.
            item?.couponType == 1 -> {
                //抵用
                helper.setText(R.id.tv_occua_unit, "元").setText(R.id.tv_occua_money, Tools.getDecimalF(item.couponValue).toString())
                        .setGone(R.id.tv_occua_desc, true).setGone(R.id.tv_occua_desc1, true).setGone(R.id.tv_occua_Price, false)
                helper.setText(R.id.tv_occua_desc, "满" + Tools.getDecimalF(item.minAmount) + "可用")
            }
            item?.couponType == 2 -> {
                //折扣
                helper.setText(R.id.tv_occua_unit, "折")
                // Whole tenths print without a decimal point: discountRate 80 shows "8", and 85
                // becomes 85f / 10 and shows "8.5".
                if(item.discountRate % 10 == 0){
                    helper.setText(R.id.tv_occua_money,(item.discountRate / 10).toString())
                }else{
                    val discount: Float = item.discountRate.toFloat() / 10
                    helper.setText(R.id.tv_occua_money,""+ discount.toString())
                }
                helper.setGone(R.id.tv_occua_desc, true).setGone(R.id.tv_occua_desc1, true).setGone(R.id.tv_occua_Price, false)
                helper.setText(R.id.tv_occua_desc, "满" + Tools.getDecimalF(item.minAmount) + "可用")

            }
            item?.couponType == 3 -> {
                //一口价
                helper.setText(R.id.tv_occua_unit, "元").setText(R.id.tv_occua_money,  Tools.getDecimalF(item.fixedPrice)).
                setGone(R.id.tv_occua_desc, true).setGone(R.id.tv_occua_desc1, false).setGone(R.id.tv_occua_Price, true)
                // For fixed-price coupons, desc shows the maxAmount limit rather than a minimum
                // spend.
                helper.setText(R.id.tv_occua_desc, Tools.getDecimalF (item.maxAmount) + "以内可用")

            }
        }
        helper.setText(R.id.tv_occua_name, item?.couponName + "")
        helper.setText(R.id.tv_occua_desc1, "最多抵" + Tools.getDecimalF(item?.couponValue!!))
        // Dashes become dots and only the first 10 characters are kept, so a "yyyy-MM-dd HH:mm"
        // value shows as "yyyy.MM.dd". A null date gives an empty side around the "-".
        helper.setText(R.id.tv_occua_date, (item.startDate?.replace("-", ".")?.substring(0, 10) ?: "") + "-" + (item.expiredDate?.replace("-", ".")?.substring(0, 10) ?: ""))

        // The condition text is shown only when vehicleTypeDes is neither null nor empty.
        if (item.vehicleTypeDes != null && item.vehicleTypeDes != "") {
            helper.setText(R.id.tv_occua_condition, item.vehicleTypeDes).setGone(R.id.tv_occua_condition, true)
        } else {
            helper.setGone(R.id.tv_occua_condition, false)
        }
        // When conditions exist, the top block takes the top-corners background so it joins the
        // bottom strip. Otherwise the strip is hidden and the top block is fully rounded.
        if (item.conditions != null && item.conditions!!.isNotEmpty()) {
            helper.setGone(R.id.cl_occua_bottom, true)
            helper.setBackgroundRes(R.id.cl_occua_top, R.drawable.item_left_right_top_corners)
            when {
                // A single condition needs no expand toggle, so the CheckBox is hidden.
                item.conditions!!.size == 1 -> {
                    helper.setGone(R.id.cb_occua_more, false)
                    helper.setText(R.id.tv_occua_more_desc, item.conditions!![0])
                }
                else -> {
                    helper.setGone(R.id.cb_occua_more, true)
                    var moreText = ""
                    for (i in 0 until item.conditions!!.size) {
                        moreText += item.conditions!![i] + "\n"

                    }
                    helper.setText(R.id.tv_occua_more_desc, item.conditions!![0])
                    // Each bind starts collapsed, showing the more_arrow_top_icon arrow and only
                    // the first condition, whatever state the previous row left.
                    helper.getView<CheckBox>(R.id.cb_occua_more).isChecked = false
                    if (!helper.getView<CheckBox>(R.id.cb_occua_more).isChecked) {
                        val drawable = mContext.resources.getDrawable(drawablebottom)
                        // Compound drawables are drawn only with explicit bounds, so each arrow is
                        // sized 8dp by 4dp before it is attached.
                        drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                        helper.getView<CheckBox>(R.id.cb_occua_more).setCompoundDrawables(null, null, drawable, null)
                        helper.setText(R.id.tv_occua_more_desc, item.conditions!![0])
                    }
                    // This listener replaces the one from the previous bind, so toggling uses this
                    // row's moreText and conditions.
                    helper.setOnCheckedChangeListener(R.id.cb_occua_more, CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {
                            // expanded: show every condition, without the trailing line break
                            val drawable = mContext.resources.getDrawable(drawableTop)
                            drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                            helper.getView<CheckBox>(R.id.cb_occua_more).setCompoundDrawables(null, null, drawable, null)
                            helper.setText(R.id.tv_occua_more_desc, moreText.substring(0, moreText.length - 1))
                        } else {
                            val drawable = mContext.resources.getDrawable(drawablebottom)
                            drawable.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                            helper.getView<CheckBox>(R.id.cb_occua_more).setCompoundDrawables(null, null, drawable, null)
                            helper.setText(R.id.tv_occua_more_desc, item.conditions!![0])
                        }
                    })
                }
            }

        } else {
            helper.setGone(R.id.cl_occua_bottom, false)
            helper.setBackgroundRes(R.id.cl_occua_top, R.drawable.round_white_4radiusbg)
        }


    }

}
