/*
 * Renders trip orders as cards on item_my_order. convert runs once per bound row. It sets the
 * outer margins by position and registers the card and its action button as child click targets.
 * It then fills addresses, service type, rule type, amount and time. Finally it derives a status
 * label, status colour and button visibility from orderStatus and the payment fields. Every branch
 * that shows or hides tv_moa_call_car toggles v_moa_line2 the same way, keeping the divider tied
 * to the button.
 */
package com.jalrenix.general_framework.ui.adapter

import android.annotation.SuppressLint
import android.util.Log

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.OrderDetailBean
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder

import java.text.SimpleDateFormat
import java.util.Date

/**
 * @ClassName MyOrderAdapter
 * @description 我的用车记录
 */
class MyOrderAdapter : BaseQuickAdapter<OrderDetailBean?, BaseViewHolder>(R.layout.item_my_order) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: OrderDetailBean?) {
        // Only the first row gets 10dp left, top and right margins. Every other row is reset to
        // zero, because holders are recycled and would otherwise keep the first row's margins.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 10f), 0)
        } else {
            Tools.setMargins(helper.itemView, 0, 0, 0, 0)
        }
        // Clicks on the card and on the action button reach the adapter's child-click listener.
        // The button's text, and so its meaning, is chosen by the status branches further down.
        helper.addOnClickListener(R.id.cl_moa_content)
                .addOnClickListener(R.id.tv_moa_call_car)
                .setText(R.id.tv_moa_from, item?.getOnAddress)
                .setText(R.id.tv_moa_to, item?.getOffAddress)

        var carType = ""
        // serviceType 11 and 12 give the two special-car labels and 2 the ride-share label; any
        // other value, or a null item, leaves the car type blank.
        if (item?.serviceType == 11) {
            carType = "专车立即用车"
        } else if (item?.serviceType == 12) {
            carType = "专车预约用车"
        } else if (item?.serviceType == 2) {
            carType = "顺风车"
        }
        // type 1 hides the rule-type label. Any other type, null included, shows ruleTypeName,
        // which appears as null when absent.
        if (item?.type == 1) {
            helper.setGone(R.id.tv_moa_user_car_type, false)
        } else {
            helper.setGone(R.id.tv_moa_user_car_type, true).setText(R.id.tv_moa_user_car_type, "${item?.ruleTypeName}")
        }
        helper.setText(R.id.tv_moa_car_type, carType)
        val decimal = Tools.getDecimal(item?.payableAmount)
        // A zero amount, formatted as either 0 or 0.00, leaves the money text empty instead of
        // showing 0元.
        if (decimal == "0" || decimal == "0.00") {
            helper.setText(R.id.tv_moa_money, "")
        } else {
            helper.setText(R.id.tv_moa_money, "${Tools.getDecimal(item?.payableAmount)}元")
        }
        // A non-empty trainNum prefixes the time with itself and a bar, e.g. G101 | followed by
        // the formatted planGetOnTime. A null or empty trainNum gives just the time. A null
        // planGetOnTime makes the let yield null, which prints as null. item.trainNum is
        // smart-cast, because a non-null trainNum implies a non-null item.
        helper.setText(R.id.tv_moa_departure_time, "${if (item?.trainNum == null || item.trainNum == "") "" else "${item.trainNum} | "}${item?.planGetOnTime?.let { getCreateTimeOrder(it) }}")


        // color marks orders still in progress; colorGray marks cancelled and completed ones.
        val color = mContext.resources.getColor(R.color.color_56BACF)
        val dim = mContext.resources.getColor(R.color.color_A8B9C6)
        val colorGray = mContext.resources.getColor(R.color.color_73828D)

        // Statuses 0 to 6 only set a label and colour and hide the button; 5 and 6 share the same
        // billing label. Any orderStatus outside 0 to 7, or a null item, skips every branch and
        // leaves the status text and button as the recycled view last had them.
        if (item?.orderStatus == 0) {
            helper.setText(R.id.tv_moa_status, "已取消")
            helper.setTextColor(R.id.tv_moa_status, colorGray)
                    .setGone(R.id.tv_moa_call_car, false)
                    .setGone(R.id.v_moa_line2, false)
        } else if (item?.orderStatus == 1) {
            helper.setText(R.id.tv_moa_status, "待接单")
                    .setTextColor(R.id.tv_moa_status, color)
                    .setGone(R.id.tv_moa_call_car, false)
                    .setGone(R.id.v_moa_line2, false)
        } else if (item?.orderStatus == 2) {
            helper.setText(R.id.tv_moa_status, "已接单")
                    .setTextColor(R.id.tv_moa_status, color)
                    .setGone(R.id.tv_moa_call_car, false)
                    .setGone(R.id.v_moa_line2, false)
        } else if (item?.orderStatus == 3) {
            helper.setText(R.id.tv_moa_status, "司机出车")
                    .setTextColor(R.id.tv_moa_status, color)
                    .setGone(R.id.tv_moa_call_car, false)
                    .setGone(R.id.v_moa_line2, false)
        } else if (item?.orderStatus == 4) {
            helper.setText(R.id.tv_moa_status, "司机已到达")
                    .setTextColor(R.id.tv_moa_status, color)
                    .setGone(R.id.tv_moa_call_car, false)
                    .setGone(R.id.v_moa_line2, false)
        } else if (item?.orderStatus == 5) {
            helper.setText(R.id.tv_moa_status, "计费中")
                    .setTextColor(R.id.tv_moa_status, color)
                    .setGone(R.id.tv_moa_call_car, false)
                    .setGone(R.id.v_moa_line2, false)
        } else if (item?.orderStatus == 6) {
            helper.setText(R.id.tv_moa_status, "计费中")
                    .setTextColor(R.id.tv_moa_status, color)
                    .setGone(R.id.tv_moa_call_car, false)
                    .setGone(R.id.v_moa_line2, false)
        } else if (item?.orderStatus == 7) {
            // alreadyPaid 1 leads to one of three pending states. A payApplyStatus of 0 shows the
            // approval label with a progress button. Otherwise type 1 offers a pay button and
            // other types a confirm-amount button. Any other alreadyPaid value is shown as
            // completed.
            if (item.alreadyPaid == 1) {
                if (item.payApplyStatus == 0) {
                    helper.setText(R.id.tv_moa_status, "待支付审批中")
                            .setTextColor(R.id.tv_moa_status, color)
                            .setGone(R.id.tv_moa_call_car, true)
                            .setGone(R.id.v_moa_line2, true)
                            .setText(R.id.tv_moa_call_car, "查看审批进度")
                } else if (item.type == 1) {
                    helper.setText(R.id.tv_moa_status, "待支付")
                            .setTextColor(R.id.tv_moa_status, color)
                            .setGone(R.id.tv_moa_call_car, true)
                            .setGone(R.id.v_moa_line2, true)
                            .setText(R.id.tv_moa_call_car, "去支付")
                } else {
                    helper.setText(R.id.tv_moa_status, "金额待确认")
                            .setTextColor(R.id.tv_moa_status, color)
                            .setGone(R.id.tv_moa_call_car, true)
                            .setGone(R.id.v_moa_line2, true)
                            .setText(R.id.tv_moa_call_car, "确认金额")
                }
            } else {
                helper.setText(R.id.tv_moa_status, "已完成")
                        .setTextColor(R.id.tv_moa_status, colorGray)
                        .setGone(R.id.tv_moa_call_car, false)
                        .setGone(R.id.v_moa_line2, false)
            }

        }

    }

    /**
     * Formats a date as an eight-digit yyyyMMdd string in the default locale, logging its epoch
     * millis first. A new SimpleDateFormat is built on each call.
     */
    private fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyyMMdd")
        return format.format(date)
    }

}
