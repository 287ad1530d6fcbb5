/*
 * Fills one row of an order's coupon list from a CouponNewBean each time BaseQuickAdapter binds a
 * row. The status decides the grey or coloured palette, the stamp and the arrow icons. The
 * couponType decides the amount, its unit and the threshold text. The conditions list drives an
 * expandable bottom panel, with a CheckBox switching between the first condition and all of them.
 * The arrow resource ids picked in the status step are captured by that CheckBox's listener, so
 * the status step must run first.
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

/**
 * Each row uses the item_order_coupon_type layout; no state is kept between rows except the shared
 * font.
 */
class OrderCouponAdapter : BaseQuickAdapter<CouponNewBean, BaseViewHolder>(R.layout.item_order_coupon_type) {
    /**
     * Loaded from assets once per adapter and reused for every row's amount text; App.CONTEXT must
     * already be set when the adapter is built.
     */
    private val BebasNeue = Typeface.createFromAsset(App.CONTEXT.assets, "fonts/BebasNeue.otf")
    /**
     * The item must be non-null in practice, because the couponValue!! and isChose!! lines below
     * throw on a null item.
     */
    override fun convert(helper: BaseViewHolder, item: CouponNewBean?) {
        // Only the first row gets a 10dp top margin. Both branches set every margin, so a recycled
        // view never keeps the other case's margin.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), 0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), 0, Tools.dp2px(mContext, 10f), 0)
        }
        // Grey arrows are the default; only status 0 or 3 switches to the coloured pair.
        var drawableTop = R.drawable.more_arrow_bottom_gray_icon
        var drawablebottom = R.drawable.more_arrow_top_gray_icon
        // A true comparison here means item is non-null, so the branch body uses item without ?.
        if (item?.status == 1 || item?.status == 2 || item?.status == -1) {
            drawableTop = R.drawable.more_arrow_bottom_gray_icon
            drawablebottom = R.drawable.more_arrow_top_gray_icon
            helper.setBackgroundRes(R.id.tv_oca_Price, R.drawable.round_radius2_stroke_a8b9c6_bg)
                    .setTextColor(R.id.tv_oca_money, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_unit, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_desc, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_desc1, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_Price, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_name, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_condition, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_date, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_more_desc, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.cb_oca_more, mContext.resources.getColor(R.color.color_A8B9C6))
            // Status 1 gets the used stamp; statuses 2 and -1 share the expired stamp.
            if (item.status == 1) {
                helper.setBackgroundRes(R.id.iv_oca_coupon_status, R.drawable.coupon_already_use_icon)
                        .setGone(R.id.iv_oca_coupon_status, true)
            } else {
                helper.setBackgroundRes(R.id.iv_oca_coupon_status, R.drawable.coupon_expired_icon)
                        .setGone(R.id.iv_oca_coupon_status, true)
            }

            // serviceType 0 and -1 both hide the service tag.
            if (item.serviceType == 0 || item.serviceType==-1) {
                helper.setGone(R.id.tv_oca_car_type, false)
            } else if (item.serviceType==1) {
                helper.setBackgroundRes(R.id.tv_oca_car_type, R.drawable.coupon_car_type3_bg)
                        .setText(R.id.tv_oca_car_type, "专车")
                        .setGone(R.id.tv_oca_car_type, true)
            } else if (item.serviceType==2) {
                helper.setBackgroundRes(R.id.tv_oca_car_type, R.drawable.coupon_car_type3_bg)
                        .setText(R.id.tv_oca_car_type, "顺风车")
                        .setGone(R.id.tv_oca_car_type, true)
            }
        } else if (item?.status == 0 || item?.status == 3) {
            // Status 0 or 3 is drawn as active: coloured arrows, no stamp, and its own tag
            // backgrounds per serviceType.
            drawableTop = R.drawable.more_arrow_bottom_icon
            drawablebottom = R.drawable.more_arrow_top_icon
            helper.setGone(R.id.iv_oca_coupon_status, false)
            if (item.serviceType == 0|| item.serviceType==-1) {
                helper.setGone(R.id.tv_oca_car_type, false)
            } else if (item.serviceType==1) {
                helper.setBackgroundRes(R.id.tv_oca_car_type, R.drawable.coupon_car_type1_bg)
                        .setGone(R.id.tv_oca_car_type, true)
                        .setText(R.id.tv_oca_car_type, "专车")
            } else if (item.serviceType==2) {
                helper.setBackgroundRes(R.id.tv_oca_car_type, R.drawable.coupon_car_type2_bg)
                        .setGone(R.id.tv_oca_car_type, true)
                        .setText(R.id.tv_oca_car_type, "顺风车")
            }
            helper.setBackgroundRes(R.id.tv_oca_Price, R.drawable.round_radius2_stroke_56bacf_bg)
                    .setTextColor(R.id.tv_oca_money, mContext.resources.getColor(R.color.color_56BACF))
                    .setTextColor(R.id.tv_oca_unit, mContext.resources.getColor(R.color.color_56BACF))
                    .setTextColor(R.id.tv_oca_desc, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_oca_desc1, mContext.resources.getColor(R.color.color_2F3A44))
                    .setTextColor(R.id.tv_oca_Price, mContext.resources.getColor(R.color.color_56BACF))
                    .setTextColor(R.id.tv_oca_name, mContext.resources.getColor(R.color.color_333333))
                    .setTextColor(R.id.tv_oca_condition, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_date, mContext.resources.getColor(R.color.color_A8B9C6))
                    .setTextColor(R.id.tv_oca_more_desc, mContext.resources.getColor(R.color.color_73828D))
                    .setTextColor(R.id.cb_oca_more, mContext.resources.getColor(R.color.color_56BACF))
            // A result of 0, 1 or 2 picks one of three red mark icons; any other value hides the
            // mark.
            when (DateUtils.getDay(item.expiredDate)) {
                0 -> {
                    helper.setBackgroundRes(R.id.iv_oca_cmark, R.drawable.icon_cmark_red1)
                            .setGone(R.id.iv_oca_cmark, true)
                }
                1 -> {
                    helper.setBackgroundRes(R.id.iv_oca_cmark, R.drawable.icon_cmark_red2)
                            .setGone(R.id.iv_oca_cmark, true)
                }
                2 -> {
                    helper.setBackgroundRes(R.id.iv_oca_cmark, R.drawable.icon_cmark_red3)
                            .setGone(R.id.iv_oca_cmark, true)
                }
                else -> helper.setGone(R.id.iv_oca_cmark, false)
            }
        }
        // Taps on ll_oca_content are passed to the adapter's item-child click listener, not
        // handled here.
        helper.addOnClickListener(R.id.ll_oca_content)
        val twPrice = helper.getView<TextView>(R.id.tv_oca_money)
        // The font is set on every bind because recycled views may come from any row.
        twPrice.typeface = BebasNeue
        // Type 1 shows couponValue in 元 with a minAmount threshold and hides the tv_oca_Price box.
        if (item?.couponType == 1) {
            helper.setText(R.id.tv_oca_unit, "元")
                    .setText(R.id.tv_oca_money, Tools.getDecimalF(item.couponValue).toString())
                    .setGone(R.id.tv_oca_desc, true)
                    .setGone(R.id.tv_oca_desc1, true)
                    .setGone(R.id.tv_oca_Price, false)
            helper.setText(R.id.tv_oca_desc, "满" + Tools.getDecimalF(item.minAmount) + "可用")
        } else if (item?.couponType == 2) {//折扣券
            helper.setText(R.id.tv_oca_unit, "折")
            // discountRate is held in tenths. For example, 80 gives "8" through integer division,
            // and 85 gives "8.5" through float division; this split avoids output like "8.0".
            if (item.discountRate % 10 == 0) {
                helper.setText(R.id.tv_oca_money, (item.discountRate / 10).toString())
            } else {
                helper.setText(R.id.tv_oca_money, (item.discountRate.toFloat() / 10).toString())
            }
            helper.setGone(R.id.tv_oca_desc, true)
                    .setGone(R.id.tv_oca_desc1, true)
                    .setGone(R.id.tv_oca_Price, false)
            helper.setText(R.id.tv_oca_desc, "满" + Tools.getDecimalF(item.minAmount) + "可用")
        } else if (item?.couponType == 3) {//差价券
            // Type 3 shows fixedPrice, uses maxAmount as an upper limit, hides desc1 and shows the
            // tv_oca_Price box.
            helper.setText(R.id.tv_oca_unit, "元")
                    .setText(R.id.tv_oca_money, Tools.getDecimalF(item.fixedPrice))
                    .setGone(R.id.tv_oca_desc, true)
                    .setGone(R.id.tv_oca_desc1, false)
                    .setGone(R.id.tv_oca_Price, true)
            helper.setText(R.id.tv_oca_desc, Tools.getDecimalF(item.maxAmount) + "以内可用")
        }
        helper.setText(R.id.tv_oca_name, "${item?.couponName}")
        // Set for every type, even when desc1 is hidden; a null couponValue throws here.
        helper.setText(R.id.tv_oca_desc1, "最多抵" + Tools.getDecimalF(item?.couponValue!!))// 优惠券最高抵扣金额
        // Each date has its dashes turned into dots and is cut to its first 10 characters, so a
        // value like yyyy-MM-dd HH:mm becomes yyyy.MM.dd. A null date leaves its side empty, and a
        // non-null date shorter than 10 characters makes substring throw.
        helper.setText(R.id.tv_oca_date, "${item?.startDate?.replace("-", ".")?.substring(0, 10) ?: ""}-${item?.expiredDate?.replace("-", ".")?.substring(0, 10) ?: ""}")
        //限制车型
        if (item?.vehicleTypeDes != null && item.vehicleTypeDes != "") {
            helper.setText(R.id.tv_oca_condition, "${item.vehicleTypeDes}").setGone(R.id.tv_oca_condition, true)
        } else {
            helper.setGone(R.id.tv_oca_condition, false)
        }

        //活动条件
        if (item?.conditions != null && item.conditions!!.size > 0) {
            // With conditions, the top block gets a top-corners-only background so it joins the
            // visible bottom panel.
            helper.setGone(R.id.cl_oca_bottom, true).setBackgroundRes(R.id.cl_oca_top, R.drawable.item_left_right_top_corners)
            val conditions = item.conditions!!
            // A single condition needs no toggle, so the CheckBox is hidden and that condition is
            // shown as is.
            if (conditions.size == 1) {
                helper.setGone(R.id.cb_oca_more, false)
                helper.setText(R.id.tv_oca_more_desc, conditions[0])
            } else {
                helper.setGone(R.id.cb_oca_more, true)
                // Every condition is followed by "\n", so ["a","b"] gives "a\nb\n". The expanded
                // view drops the last character to remove the trailing newline.
                var moreText = ""
                for (i in 0 until conditions.size) {
                    moreText += (conditions[i] + "\n")
                }
                helper.setText(R.id.tv_oca_more_desc, conditions[0])
                // Each bind starts collapsed, and the collapsed arrow and first condition are
                // drawn before the new listener is attached.
                helper.getView<CheckBox>(R.id.cb_oca_more).isChecked = false
                if (!helper.getView<CheckBox>(R.id.cb_oca_more).isChecked) {
                    val drawable1 = mContext.resources.getDrawable(drawablebottom)
                    // setCompoundDrawables uses the bounds set here, so the arrow is drawn at 8x4
                    // dp whatever the drawable's own size.
                    drawable1.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                    helper.getView<CheckBox>(R.id.cb_oca_more).setCompoundDrawables(null, null, drawable1, null)
                    helper.setText(R.id.tv_oca_more_desc, conditions[0])
                }
                // The listener closes over this bind's moreText and arrow ids and replaces any
                // listener from an earlier bind of the same view.
                helper.setOnCheckedChangeListener(R.id.cb_oca_more, CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        val drawable1 = mContext.resources.getDrawable(drawableTop)
                        drawable1.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                        helper.getView<CheckBox>(R.id.cb_oca_more).setCompoundDrawables(null, null, drawable1, null)
                        // Checked means expanded: the upward arrow id and every condition, without
                        // the final newline.
                        helper.setText(R.id.tv_oca_more_desc, moreText.substring(0, moreText.length - 1))
                    } else {
                        val drawable1 = mContext.resources.getDrawable(drawablebottom)
                        drawable1.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 8f), Tools.dp2px(App.CONTEXT, 4f))
                        helper.getView<CheckBox>(R.id.cb_oca_more).setCompoundDrawables(null, null, drawable1, null)
                        // Unchecked collapses back to the first condition with the downward arrow
                        // id.
                        helper.setText(R.id.tv_oca_more_desc, item?.conditions!![0])
                    }

                })

            }

        } else {
            // Without conditions, the bottom panel is hidden and the top block takes the plain
            // rounded background.
            helper.setGone(R.id.cl_oca_bottom, false)
            helper.setBackgroundRes(R.id.cl_oca_top, R.drawable.round_white_4radiusbg)
        }

        // Selection is shown only through iv_oca_chose's background; isChose!! throws if it is
        // null.
        if (item?.isChose!!) {
            helper.setBackgroundRes(R.id.iv_oca_chose, R.drawable.box_checked)
        } else {
            helper.setBackgroundRes(R.id.iv_oca_chose, R.drawable.box_unchecked)
        }
    }
}
