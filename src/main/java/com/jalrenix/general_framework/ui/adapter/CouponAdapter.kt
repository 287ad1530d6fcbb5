/*
 * Binds coupon records to two reusable list-row layouts through a multi-item quick adapter, with
 * row type 1 (a plain coupon) and row type 2 (a coupon with copy, transfer and activation
 * controls). For each row, convert sets the row margins, then styles the row by status (gray or
 * colored, used or expired stamp, expiry mark), fills the value area by coupon type, writes the
 * name, date range and vehicle text, and finally builds the conditions panel, which a checkbox
 * expands and collapses. Child views are registered with addOnClickListener so the host's
 * child-click listener receives their taps. The font loaded at construction is shared by every
 * row. Each checkbox listener captures the arrow icons chosen earlier in the same bind, so status
 * styling must run before the conditions panel is built.
 */
package com.jalrenix.general_framework.ui.adapter

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.CheckBox
import android.widget.TextView
import com.aiways.user.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.App.Companion.CONTEXT
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.util.DateUtils.getDay
import com.jalrenix.general_framework.util.Tools.dp2px
import com.jalrenix.general_framework.util.Tools.getDecimalF
import com.jalrenix.general_framework.util.Tools.setMargins

/**
 * The constructor passes the list to the base adapter; the init block below registers both layouts
 * and loads the font before any row is bound.
 */
class CouponAdapter(data: List<CouponNewBean>?) : BaseMultiItemQuickAdapter<CouponNewBean, BaseViewHolder>(data) {
    /**
     * The font is loaded from assets once and applied to the large amount text of both row types,
     * so it is not reloaded on every bind.
     */
    private val BebasNeue: Typeface
    /**
     * Called for each visible row, including recycled ones, so every view whose visibility or text
     * differs between coupons is set explicitly here. The helper is dereferenced with non-null
     * calls inside the branches, and non-null is only checked for the margins.
     */
    override fun convert(helper: BaseViewHolder?, item: CouponNewBean?) {
        // Only the first row gets a 10dp top margin, so the list starts below its container edge.
        // Every other row gets 10dp side margins and no top margin.
        if (helper!=null&&helper.layoutPosition == 0) {
            setMargins(helper.itemView, dp2px(mContext,10f), dp2px(mContext,10f), dp2px(mContext,10f), 0)
        } else if (helper!=null) {
            setMargins(helper.itemView, dp2px(mContext,10f), 0, dp2px(mContext,10f), 0)
        }
        // The view type comes from the item's multi-item type and matches a layout registered in
        // init: 1 is the plain coupon and 2 is the copyable or transferable coupon.
        when (helper?.itemViewType) {
            1 -> {
                if (helper.layoutPosition == 0) {
                    setMargins(helper.itemView, dp2px(mContext,10f), dp2px(mContext,10f), dp2px(mContext,10f), 0)
                }


                // These hold the arrow icons used for the expand and collapse states of the
                // conditions checkbox. The listener later reads them, so they must be final before
                // the panel is built.
                var imgu = R.drawable.more_arrow_top_gray_icon
                var imgd = R.drawable.more_arrow_bottom_gray_icon
                // Statuses 1, 2 and -1 share the grayed style. Status 1 gets the used stamp, and
                // both 2 and -1 fall into the expired stamp below.
                if (item?.status == 1 || item?.status == 2||item?.status==-1) {
                    imgu = R.drawable.more_arrow_top_gray_icon
                    imgd = R.drawable.more_arrow_bottom_gray_icon

                    // All texts and the price outline turn the same gray so the whole card looks
                    // disabled.
                    helper.setBackgroundRes(R.id.tv_type1_Price, R.drawable.round_radius2_stroke_a8b9c6_bg)
                            .setTextColor(R.id.tv_type1_money, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_unit, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_desc, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_desc1, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_Price, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_name, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_condition, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_date, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_more_desc, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.cb_type1_more, mContext.resources.getColor(R.color.color_A8B9C6))
                    if (item?.status == 1) {
                        //已使用
                        helper.setBackgroundRes(R.id.iv_type1_coupon_status, R.drawable.coupon_already_use_icon)
                                .setGone(R.id.iv_type1_coupon_status, true)
                    } else {
                        //已过期
                        helper.setBackgroundRes(R.id.iv_type1_coupon_status, R.drawable.coupon_expired_icon)
                                .setGone(R.id.iv_type1_coupon_status, true)
                    }
                    //车类型
                    if (item.serviceType == 0) {
                        // Service type 0 hides the tag. Types 1 and 2 show it with their label, on
                        // the gray background while disabled.
                        helper.setGone(R.id.tv_type1_car_type, false)
                    } else if (item.serviceType == 1) {
                        helper.setBackgroundRes(R.id.tv_type1_car_type, R.drawable.coupon_car_type3_bg)
                                .setText(R.id.tv_type1_car_type, "专车")
                                .setGone(R.id.tv_type1_car_type, true)
                    } else if (item.serviceType == 2) {
                        helper.setBackgroundRes(R.id.tv_type1_car_type, R.drawable.coupon_car_type3_bg)
                                .setText(R.id.tv_type1_car_type, "顺风车")
                                .setGone(R.id.tv_type1_car_type, true)
                    }
                } else if (item?.status == 0 || item?.status == 3) {
                    // Statuses 0 and 3 switch to the colored arrows and hide the used or expired
                    // stamp.
                    imgd = R.drawable.more_arrow_bottom_icon
                    imgu = R.drawable.more_arrow_top_icon
                    helper.setGone(R.id.iv_type1_coupon_status, false)
                    //车类型
                    if (item?.serviceType == 0) {
                        helper.setGone(R.id.tv_type1_car_type, false)
                    } else if (item?.serviceType == 1) {
                        // Active coupons give each service type its own tag background, unlike the
                        // single gray background used for disabled ones.
                        helper.setBackgroundRes(R.id.tv_type1_car_type, R.drawable.coupon_car_type1_bg)
                                .setGone(R.id.tv_type1_car_type, true)
                                .setText(R.id.tv_type1_car_type, "专车")
                    } else if (item?.serviceType == 2) {
                        helper.setBackgroundRes(R.id.tv_type1_car_type, R.drawable.coupon_car_type2_bg)
                                .setGone(R.id.tv_type1_car_type, true)
                                .setText(R.id.tv_type1_car_type, "顺风车")
                    }

                    // Active styling uses an accent color for the amount, unit, price and
                    // checkbox, dark text for the descriptions and name, and gray for the
                    // secondary lines.
                    helper.setBackgroundRes(R.id.tv_type1_Price, R.drawable.round_radius2_stroke_56bacf_bg)
                            .setTextColor(R.id.tv_type1_money, mContext.resources.getColor(R.color.color_56BACF))
                            .setTextColor(R.id.tv_type1_unit, mContext.resources.getColor(R.color.color_56BACF))
                            .setTextColor(R.id.tv_type1_desc, mContext.resources.getColor(R.color.color_2F3A44))
                            .setTextColor(R.id.tv_type1_desc1, mContext.resources.getColor(R.color.color_2F3A44))
                            .setTextColor(R.id.tv_type1_Price, mContext.resources.getColor(R.color.color_56BACF))
                            .setTextColor(R.id.tv_type1_name, mContext.resources.getColor(R.color.color_333333))
                            .setTextColor(R.id.tv_type1_condition, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_date, mContext.resources.getColor(R.color.color_A8B9C6))
                            .setTextColor(R.id.tv_type1_more_desc, mContext.resources.getColor(R.color.color_73828D))
                            .setTextColor(R.id.cb_type1_more, mContext.resources.getColor(R.color.color_56BACF))

                    // The mark is shown first, and the when below hides it again for any value
                    // other than 2, 1 or 0.
                    helper.setGone(R.id.iv_type1_cmark, true)
                    // Each result of getDay for the expiry date picks its own red mark: 2, 1 and 0
                    // each have a drawable, and any other value hides the mark.
                    when (getDay(item?.expiredDate)) {
                        2 -> helper?.setBackgroundRes(R.id.iv_type1_cmark, R.drawable.icon_cmark_red3)
                        1 -> helper?.setBackgroundRes(R.id.iv_type1_cmark, R.drawable.icon_cmark_red2)
                        0 -> helper?.setBackgroundRes(R.id.iv_type1_cmark, R.drawable.icon_cmark_red1)
                        else ->
                            helper?.setGone(R.id.iv_type1_cmark, false)
                    }
                    // The activation control reports taps to the host only for active rows,
                    // because disabled rows never register it.
                    helper?.addOnClickListener(R.id.tv_oca_to_be_activated)
                }


                // Registers the card body for child clicks and returns the amount view in the same
                // chain.
                val tv_money: TextView = helper.addOnClickListener(R.id.ll_type1_content).getView(R.id.tv_type1_money)
                tv_money.typeface = BebasNeue

                // The coupon type decides what the amount shows and which of the description, cap
                // and price views are visible. Types other than 1, 2 and 3 leave these views as
                // they were.
                when (item?.couponType) {
                    1 -> {
                        //现金
                        helper.setText(R.id.tv_type1_unit, "元")
                                .setText(R.id.tv_type1_money, getDecimalF(item.couponValue).toString())
                                .setGone(R.id.tv_type1_desc, true)
                                .setGone(R.id.tv_type1_desc1, true)
                                .setGone(R.id.tv_type1_Price, false)
                        // A cash coupon shows its face value in the amount and states the minimum
                        // spend in the description.
                        helper?.setText(R.id.tv_type1_desc, "满" + getDecimalF(item.minAmount) + "可用")

                    }
                    2 -> {
                        //打折
                        helper?.setText(R.id.tv_type1_unit, "折")
                        // The discount rate is stored as ten times the displayed figure. A rate of
                        // 80 gives 80 % 10 == 0 and shows "8", while 85 falls to the else branch
                        // and shows 85f / 10 = "8.5".
                        if (item.discountRate % 10 == 0) {
                            val i = item.discountRate / 10
                            helper?.setText(R.id.tv_type1_money, i.toString())

                        } else {
                            helper?.setText(R.id.tv_type1_money, "" + (item.discountRate.toFloat() / 10).toString())
                        }

                        helper.setGone(R.id.tv_type1_desc, true)
                                .setGone(R.id.tv_type1_desc1, true)
                                .setGone(R.id.tv_type1_Price, false)
                        helper?.setText(R.id.tv_type1_desc, "满" + getDecimalF(item.minAmount) + "可用")
                    }
                    // A fixed-price coupon shows the fixed price as its amount, hides the cap line
                    // and shows the price view.
                    3 -> {
                        //固定价
                        helper.setText(R.id.tv_type1_unit, "元")
                                .setText(R.id.tv_type1_money, getDecimalF(item.fixedPrice))
                                .setGone(R.id.tv_type1_desc, true)
                                .setGone(R.id.tv_type1_desc1, false)
                                .setGone(R.id.tv_type1_Price, true)
                        // The description gives the upper amount the fixed price applies to.
                        helper?.setText(R.id.tv_type1_desc, getDecimalF(item.maxAmount) + "以内可用")

                    }
                }


                // Concatenating with an empty string turns a null name into the text "null", not
                // an empty label.
                helper?.setText(R.id.tv_type1_name, item?.couponName + "")

                // The cap line is filled for every type but is visible only for types 1 and 2. The
                // value must be non-null here, or the not-null assertion throws.
                helper?.setText(R.id.tv_type1_desc1, "最多抵" + getDecimalF(item?.couponValue!!))
                // Each date has its dashes replaced with dots and is cut to its first ten
                // characters, so a date prefix written with dashes is shown with dots. A missing
                // date becomes empty, and a date shorter than ten characters makes substring
                // throw.
                helper?.setText(R.id.tv_type1_date, (item?.startDate?.replace("-", ".")?.substring(0, 10) ?: "") + "-" + (item?.expiredDate?.replace("-", ".")?.substring(0, 10) ?: ""))

                // Vehicle restriction text is shown only when it is non-null and non-empty.
                if (item?.vehicleTypeDes == null || item.vehicleTypeDes == "") {
                    helper?.setGone(R.id.tv_type1_condition, false)
                } else {

                    helper.setText(R.id.tv_type1_condition, item.vehicleTypeDes.toString())
                            .setGone(R.id.tv_type1_condition, true)

                }
                // The bottom panel and the top-corner background are restored on every bind,
                // because a recycled row may have had the panel hidden by the empty-conditions
                // case.
                helper.setGone(R.id.cl_type1_bottom, true)
                helper.setBackgroundRes(R.id.cl_type1_top, R.drawable.item_left_right_top_corners)
                // With no conditions, the bottom panel disappears and the top part takes a fully
                // rounded background so the card still closes.
                if (item?.conditions == null || item?.conditions!!.isEmpty()) {
                    helper?.setGone(R.id.cl_type1_bottom, false)
                    helper?.setBackgroundRes(R.id.cl_type1_top, R.drawable.round_white_4radiusbg)
                } else if (item?.conditions!!.size == 1) {
                    // A single condition is shown directly, with no expand checkbox.
                    helper?.setGone(R.id.cb_type1_more, false)
                    helper?.setText(R.id.tv_type1_more_desc, item?.conditions!![0])
                } else {
                    helper?.setGone(R.id.cb_type1_more, true)
                    // Conditions are joined with a trailing newline after each one. For ["A", "B"]
                    // this gives "A\nB\n", and the expanded view drops the last character to show
                    // "A\nB".
                    var cond = ""
                    for (i in item?.conditions!!.indices) {
                        cond += item?.conditions!![i] + "\n"
                    }

                    helper?.setText(R.id.tv_type1_more_desc, item?.conditions!![0])
                    // Resetting to unchecked keeps a recycled row from opening already expanded.
                    // Because this happens before the new listener is attached, any listener left
                    // from a previous bind is the one that sees the change.
                    helper.getView<CheckBox>(R.id.cb_type1_more).setChecked(false)
                    if (!helper.getView<CheckBox>(R.id.cb_type1_more).isChecked) {
                        // setCompoundDrawables uses the drawable's own bounds, so an 8dp by 4dp
                        // box is set first or the arrow would not size as intended.
                        val drawable: Drawable = mContext.resources.getDrawable(imgd)
                        drawable.setBounds(0, 0, dp2px(CONTEXT, 8f), dp2px(CONTEXT, 4f))
                        helper.getView<CheckBox>(R.id.cb_type1_more).setCompoundDrawables(null, null, drawable, null)
                        helper?.setText(R.id.tv_type1_more_desc, item?.conditions!![0])
                    }
                    //展开时显示全部条件，收起时只显示第一条
                    helper?.setOnCheckedChangeListener(R.id.cb_type1_more) { buttonView, isChecked ->

                        if (isChecked) {
                            // When expanded, the checkbox shows the up arrow and the text shows
                            // every condition. When collapsed, it reverts to the down arrow and
                            // the first condition only.
                            val drawable: Drawable = mContext.resources.getDrawable(imgu)
                            drawable.setBounds(0, 0, dp2px(CONTEXT, 8f), dp2px(CONTEXT, 4f))
                            helper.getView<CheckBox>(R.id.cb_type1_more).setCompoundDrawables(null, null, drawable, null)
                            helper?.setText(R.id.tv_type1_more_desc, cond.substring(0, cond.length - 1))
                        } else {
                            val drawable: Drawable = mContext.resources.getDrawable(imgd)
                            drawable.setBounds(0, 0, dp2px(CONTEXT, 8f), dp2px(CONTEXT, 4f))
                            helper.getView<CheckBox>(R.id.cb_type1_more).setCompoundDrawables(null, null, drawable, null)

                            helper?.setText(R.id.tv_type1_more_desc, item?.conditions!![0])
                        }

                    }


                }

            }
            // Row type 2 follows the same steps as type 1 with its own view ids, and adds copy,
            // transfer and activation handling.
            2 -> {

                if (helper.layoutPosition == 0) {
                    setMargins(helper.itemView, dp2px(mContext,10f), dp2px(mContext,10f), dp2px(mContext,10f), 0)
                }
                // The card body, copy button and transfer button are all registered for child
                // clicks before the amount view is fetched.
                val tv_type2_money: TextView = helper.addOnClickListener(R.id.ll_type2_content).addOnClickListener(R.id.tv_type2_copy).addOnClickListener(R.id.tv_type2_transfer).getView(R.id.tv_type2_money)
                tv_type2_money.typeface = BebasNeue

                // The copy count must be non-null. A positive count shows the remaining copies as
                // two-color HTML text, -1 hides the copy area, and any other value shows the
                // copy-limit message without the copy button.
                if (item?.copyCnt!!>0) {
                    val colorfulText = "<font color='#A8B9C6'>可复制</font><font color='#56BACF'>" + item.copyCnt.toString() + "次" + " </font>"

                    helper.setGone(R.id.cl_type2_copy, true)
                            .setText(R.id.tv_type2_copy_number, Html.fromHtml(colorfulText))
                            .setGone(R.id.tv_type2_copy, true)
                } else {
                    if (item?.copyCnt == -1) {
                        helper.setGone(R.id.cl_type2_copy, false)
                    } else {
                        helper.setGone(R.id.cl_type2_copy, true)
                                .setText(R.id.tv_type2_copy_number, "此券已达到复制上限")
                                .setTextColor(R.id.tv_type2_copy_number, mContext.resources.getColor(R.color.color_A8B9C6))
                                .setGone(R.id.tv_type2_copy, false)
                    }
                }
                // The transfer button is visible only while the send count is positive, and a null
                // count throws at the assertion.
                if (item?.sendCnt!!>0) {
                    helper.setGone(R.id.tv_type2_transfer, true)
                } else {
                    helper.setGone(R.id.tv_type2_transfer, false)
                }
                var imgu = R.drawable.more_arrow_top_gray_icon
                var imgd = R.drawable.more_arrow_bottom_gray_icon


                // Disabled statuses 1, 2 and -1 repeat the gray styling of type 1 and also switch
                // the bottom panel background.
                if ((item?.status == 1)||(item?.status == 2)||(item?.status==-1)) {
                    imgu = R.drawable.more_arrow_top_gray_icon
                    imgd = R.drawable.more_arrow_bottom_gray_icon

                    // This chain also hides the copy area and the transfer button, overriding the
                    // choices made above from the copy and send counts, so disabled coupons never
                    // offer them.
                    helper?.setBackgroundRes(R.id.cl_type2_bottom, R.drawable.item_left_right_bottom_corners3)
                            ?.setBackgroundRes(R.id.tv_type2_Price, R.drawable.round_radius2_stroke_a8b9c6_bg)
                            ?.setTextColor(R.id.tv_type2_money, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_unit, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_desc, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_desc1, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_Price, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_name, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_condition, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_date, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_more_desc, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.cb_type2_more, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setGone(R.id.cl_type2_copy, false)
                            ?.setGone(R.id.tv_type2_transfer, false)
                    if (item?.status == 1) {
                        //已使用
                        helper?.setBackgroundRes(R.id.iv_type2_coupon_status, R.drawable.coupon_already_use_icon)
                                ?.setGone(R.id.iv_type2_coupon_status, true)
                    }  else {
                        //已过期
                        helper?.setBackgroundRes(R.id.iv_type2_coupon_status, R.drawable.coupon_expired_icon)
                                ?.setGone(R.id.iv_type2_coupon_status, true)
                    }
                    //车类型
                    if (item?.serviceType == 0) {
                        helper?.setGone(R.id.tv_type2_car_type, false)
                    } else if (item?.serviceType == 1) {
                        helper?.setBackgroundRes(R.id.tv_type2_car_type, R.drawable.coupon_car_type3_bg)
                                ?.setText(R.id.tv_type2_car_type, "专车")
                                ?.setGone(R.id.tv_type2_car_type, true)
                    } else if (item?.serviceType == 2) {
                        helper?.setBackgroundRes(R.id.tv_type2_car_type, R.drawable.coupon_car_type3_bg)
                                ?.setText(R.id.tv_type2_car_type, "顺风车")
                                ?.setGone(R.id.tv_type2_car_type, true)
                    }
                } else  if ((item?.status == 0)||(item?.status == 3)) {
                    //车类型
                    imgu = R.drawable.more_arrow_top_icon
                    imgd = R.drawable.more_arrow_bottom_icon
                    // Active statuses hide the stamp, color the car-type tag and, below, restore
                    // the colored styling and the colored bottom panel background.
                    helper.setGone(R.id.iv_type2_coupon_status, false)

                    if (item?.serviceType == 0) {
                        helper?.setGone(R.id.tv_type2_car_type, false)
                    } else if (item?.serviceType == 1) {
                        helper?.setBackgroundRes(R.id.tv_type2_car_type, R.drawable.coupon_car_type1_bg)
                                ?.setGone(R.id.tv_type2_car_type, true)
                                ?.setText(R.id.tv_type2_car_type, "专车")
                    } else if (item?.serviceType == 2) {
                        helper?.setBackgroundRes(R.id.tv_type2_car_type, R.drawable.coupon_car_type2_bg)
                                ?.setGone(R.id.tv_type2_car_type, true)
                                ?.setText(R.id.tv_type2_car_type, "顺风车")
                    }
                    helper?.setBackgroundRes(R.id.cl_type2_bottom, R.drawable.item_left_right_bottom_corners2)
                            ?.setBackgroundRes(R.id.tv_type2_Price, R.drawable.round_radius2_stroke_56bacf_bg)
                            ?.setTextColor(R.id.tv_type2_money, mContext.resources.getColor(R.color.color_56BACF))
                            ?.setTextColor(R.id.tv_type2_unit, mContext.resources.getColor(R.color.color_56BACF))
                            ?.setTextColor(R.id.tv_type2_desc, mContext.resources.getColor(R.color.color_2F3A44))
                            ?.setTextColor(R.id.tv_type2_desc1, mContext.resources.getColor(R.color.color_2F3A44))
                            ?.setTextColor(R.id.tv_type2_Price, mContext.resources.getColor(R.color.color_56BACF))
                            ?.setTextColor(R.id.tv_type2_name, mContext.resources.getColor(R.color.color_333333))
                            ?.setTextColor(R.id.tv_type2_condition, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_date, mContext.resources.getColor(R.color.color_A8B9C6))
                            ?.setTextColor(R.id.tv_type2_more_desc, mContext.resources.getColor(R.color.color_73828D))
                            ?.setTextColor(R.id.cb_type2_more, mContext.resources.getColor(R.color.color_56BACF))

                    helper.setGone(R.id.iv_type2_cmark, true)
                    // This uses the same expiry-mark rule as type 1: 2, 1 and 0 pick a red mark
                    // and any other value hides it.
                    when (getDay(item?.expiredDate)) {
                        2 -> helper?.setBackgroundRes(R.id.iv_type2_cmark, R.drawable.icon_cmark_red3)
                        1 -> helper?.setBackgroundRes(R.id.iv_type2_cmark, R.drawable.icon_cmark_red2)
                        0 -> helper?.setBackgroundRes(R.id.iv_type2_cmark, R.drawable.icon_cmark_red1)
                        else ->
                            helper?.setGone(R.id.iv_type2_cmark, false)
                    }
                }
                // Amount and description rules match type 1 for cash, discount and fixed-price
                // coupons. A discount rate of 75, for example, shows "7.5".
                if (item?.couponType == 1) {
                    //现金
                    helper?.setText(R.id.tv_type2_unit, "元")
                            ?.setText(R.id.tv_type2_money, getDecimalF(item.couponValue).toString())
                            ?.setGone(R.id.tv_type2_desc, true)
                            ?.setGone(R.id.tv_type2_desc1, true)
                            ?.setGone(R.id.tv_type2_Price, false)
                    helper?.setText(R.id.tv_type2_desc, "满" + getDecimalF(item.minAmount) + "可用")


                } else if (item?.couponType == 2) {
                    //打折

                    helper?.setText(R.id.tv_type2_unit, "折")
                    if (item.discountRate % 10 == 0) {
                        val i = item.discountRate / 10
                        helper?.setText(R.id.tv_type2_money, i.toString())

                    } else {
                        helper?.setText(R.id.tv_type2_money, "" + (item.discountRate.toFloat() / 10).toString())

                    }
                    helper?.setGone(R.id.tv_type2_desc, true)
                            ?.setGone(R.id.tv_type2_desc1, true)
                            ?.setGone(R.id.tv_type2_Price, false)
                    helper?.setText(R.id.tv_type2_desc, "满" + getDecimalF(item.minAmount) + "可用")

                } else if (item?.couponType == 3) {
                    //固定价
                    helper?.setText(R.id.tv_type2_unit, "元")
                            ?.setText(R.id.tv_type2_money, getDecimalF(item.fixedPrice))
                            ?.setGone(R.id.tv_type2_desc, true)
                            ?.setGone(R.id.tv_type2_desc1, false)
                            ?.setGone(R.id.tv_type2_Price, true)
                    helper?.setText(R.id.tv_type2_desc, getDecimalF(item.maxAmount) + "以内可用")


                }






                // A null name shows as "null", because toString on a null value returns that text.
                helper?.setText(R.id.tv_type2_name, item?.couponName.toString() + "")
                // The cap line, date range and vehicle text follow the same rules as type 1,
                // including the non-null value assertion and the ten-character date cut.
                helper?.setText(R.id.tv_type2_desc1, "最多抵" + getDecimalF(item?.couponValue!!))
                helper?.setText(R.id.tv_type2_date, (item?.startDate?.replace("-", ".")?.substring(0, 10) ?: "") + "-" + (item?.expiredDate?.replace("-", ".")?.substring(0, 10) ?: ""))

                if (item?.vehicleTypeDes == null || item.vehicleTypeDes == "") {
                    helper?.setGone(R.id.tv_type2_condition, false)
                } else {
                    helper?.setText(R.id.tv_type2_condition, item.vehicleTypeDes.toString())
                            ?.setGone(R.id.tv_type2_condition, true)
                }

                // The panel and top background are restored on each bind because the activated,
                // empty-conditions case below may have hidden them on a reused row.
                helper.setGone(R.id.cl_type2_bottom, true)
                helper.setBackgroundRes(R.id.cl_type2_top, R.drawable.item_left_right_top_corners)
                // An activation flag of 0 shows the activation label and starts the panel text
                // with the activation description. Any other value takes the activated layout,
                // which matches type 1.
                if (item?.canActivated == 0) {//0可激活

                    // The activation description always comes first in the joined text, so the
                    // expanded view lists it ahead of every condition.
                    var cond = item.activatedDes.toString() + "\n"
                    helper?.setGone(R.id.tv_type2_can_activated, true)
                    // With no conditions, the panel shows only the activation description, with
                    // its trailing newline kept. The checkbox stays visible but has its listener
                    // removed, so toggling it changes nothing.
                    if (item?.conditions == null || item?.conditions!!.isEmpty()) {
                        helper?.setGone(R.id.cb_type2_more, true)
                        helper?.setGone(R.id.cl_type2_bottom, true)
                        helper.getView<CheckBox>(R.id.cb_type2_more).setOnCheckedChangeListener(null)

                        helper?.setText(R.id.tv_type2_more_desc,cond)
                    } else {
                        helper?.setGone(R.id.cb_type2_more, true)
                        // Conditions are appended after the description. With description D and
                        // ["A"], the expanded text is "D\nA", while the collapsed text shows only
                        // "A".
                        for (i in item?.conditions!!.indices) {
                            cond += item?.conditions!![i] + "\n"
                        }

                        helper?.setText(R.id.tv_type2_more_desc, item?.conditions!![0])

                        // Unchecking before attaching the listener resets a recycled row to the
                        // collapsed arrow and the first condition.
                        helper.getView<CheckBox>(R.id.cb_type2_more).setChecked(false)
                        if (!helper.getView<CheckBox>(R.id.cb_type2_more).isChecked) {
                            val drawable: Drawable = mContext.resources.getDrawable(imgd)
                            drawable.setBounds(0, 0, dp2px(CONTEXT, 8f), dp2px(CONTEXT, 4f))
                            helper.getView<CheckBox>(R.id.cb_type2_more).setCompoundDrawables(null, null, drawable, null)
                            helper?.setText(R.id.tv_type2_more_desc, item?.conditions!![0])
                        }
                        // While expanded, the checkbox shows the up arrow with the description and
                        // all conditions. Collapsing restores the down arrow and the first
                        // condition.
                        helper?.setOnCheckedChangeListener(R.id.cb_type2_more) { buttonView, isChecked ->

                            if (isChecked) {
                                val drawable: Drawable = mContext.resources.getDrawable(imgu)
                                drawable.setBounds(0, 0, dp2px(CONTEXT, 8f), dp2px(CONTEXT, 4f))
                                helper.getView<CheckBox>(R.id.cb_type2_more).setCompoundDrawables(null, null, drawable, null)
                                helper?.setText(R.id.tv_type2_more_desc, cond.substring(0, cond.length - 1))
                            } else {

                                val drawable: Drawable = mContext.resources.getDrawable(imgd)
                                drawable.setBounds(0, 0, dp2px(CONTEXT, 8f), dp2px(CONTEXT, 4f))
                                helper.getView<CheckBox>(R.id.cb_type2_more).setCompoundDrawables(null, null, drawable, null)
                                helper?.setText(R.id.tv_type2_more_desc, item?.conditions!![0])
                            }

                        }
                    }


                } else {//已激活
                    // Activated coupons hide the activation label and use only their own
                    // conditions, joined the same way as in type 1.
                    helper?.setGone(R.id.tv_type2_can_activated, false)
                    // No conditions hides the panel and rounds the top. One condition shows it
                    // without a checkbox. Two or more use the expand toggle below.
                    if (item?.conditions == null || item?.conditions!!.isEmpty()) {
                        helper?.setGone(R.id.cl_type2_bottom, false)
                        helper?.setBackgroundRes(R.id.cl_type2_top, R.drawable.round_white_4radiusbg)

                    } else if (item?.conditions!!.size == 1) {
                        helper?.setGone(R.id.cb_type2_more, false)
                        helper?.setText(R.id.tv_type2_more_desc, item?.conditions!![0])
                    } else {
                        helper?.setGone(R.id.cb_type2_more, true)
                        // For ["A", "B", "C"], the joined text is "A\nB\nC\n", and the expanded
                        // view shows it without the final newline.
                        var cond = ""
                        for (i in item?.conditions!!.indices) {
                            cond += item?.conditions!![i] + "\n"
                        }

                        helper?.setText(R.id.tv_type2_more_desc, item?.conditions!![0])

                        helper.getView<CheckBox>(R.id.cb_type2_more).setChecked(false)
                        if (!helper.getView<CheckBox>(R.id.cb_type2_more).isChecked) {
                            val drawable: Drawable = mContext.resources.getDrawable(imgd)
                            drawable.setBounds(0, 0, dp2px(CONTEXT, 8f), dp2px(CONTEXT, 4f))
                            helper.getView<CheckBox>(R.id.cb_type2_more).setCompoundDrawables(null, null, drawable, null)
                            helper?.setText(R.id.tv_type2_more_desc, item?.conditions!![0])
                        }
                        // The listener captures this bind's joined text and arrow icons, and
                        // resetting the checkbox above keeps a reused row's state consistent with
                        // them.
                        helper?.setOnCheckedChangeListener(R.id.cb_type2_more) { buttonView, isChecked ->

                            if (isChecked) {
                                val drawable: Drawable = mContext.resources.getDrawable(imgu)
                                drawable.setBounds(0, 0, dp2px(CONTEXT, 8f), dp2px(CONTEXT, 4f))
                                helper.getView<CheckBox>(R.id.cb_type2_more).setCompoundDrawables(null, null, drawable, null)
                                helper?.setText(R.id.tv_type2_more_desc, cond.substring(0, cond.length - 1))
                            } else {

                                val drawable: Drawable = mContext.resources.getDrawable(imgd)
                                drawable.setBounds(0, 0, dp2px(CONTEXT, 8f), dp2px(CONTEXT, 4f))
                                helper.getView<CheckBox>(R.id.cb_type2_more).setCompoundDrawables(null, null, drawable, null)
                                helper?.setText(R.id.tv_type2_more_desc, item?.conditions!![0])
                            }

                        }


                    }

                }

            }
        }
    }

    /**
     * Runs at construction, so both layouts and the font are ready before the first convert call.
     */
    init {
        // Each item's multi-item type chooses the layout: type 1 inflates the plain coupon row and
        // type 2 the copyable row. The same numbers select the branches in convert.
        addItemType(1, R.layout.item_coupon_type_1)
        addItemType(2, R.layout.item_coupon_type_2)
        // The font is read from the application context's assets, so loading it does not depend on
        // the adapter's own context being set.
        BebasNeue = Typeface.createFromAsset(CONTEXT.assets, "fonts/BebasNeue.otf")
    }
}
