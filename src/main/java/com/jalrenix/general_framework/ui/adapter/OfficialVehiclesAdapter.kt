/*
 * Binds each WorkflowOrderVo to one row of a BaseQuickAdapter list. The order's orderStatus picks
 * which of six sections in the item layout are shown and what they say; workflowType, alreadyPaid
 * and payApplyStatus refine some statuses. All the work happens in convert, which the base adapter
 * calls every time a row is bound. Rows are recycled between items, so each status branch that
 * fills a row sets the visibility of all six sections itself. Time, distance and money strings
 * come from AMapUtil, Tools and the util time functions. The only state kept on a view is the
 * mileage text's original colours, cached in that view's tag.
 */
package com.jalrenix.general_framework.ui.adapter

import android.content.res.ColorStateList
import android.text.Html
import android.widget.TextView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.WorkflowOrderVo
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder3
import com.jalrenix.general_framework.util.getDayAndHour2
import com.jalrenix.general_framework.util.getPlanTime
import com.jalrenix.general_framework.util.getToday

/**
 * Each row inflates item_offical_vehicles, and the adapter's data list holds WorkflowOrderVo
 * entries.
 */
class OfficialVehiclesAdapter :
    BaseQuickAdapter<WorkflowOrderVo, BaseViewHolder>(R.layout.item_offical_vehicles) {


    /**
     * item is nullable. A null item gets past the status-0 check, has its mileage colour restored,
     * and then matches no branch, so no section or text changes.
     */
    override fun convert(helper: BaseViewHolder, item: WorkflowOrderVo?) {
        // Only the second margin argument differs: 14dp for the first row and 0 for every other
        // row. Both branches run because a recycled view that was once row 0 would otherwise keep
        // the extra margin.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(
                helper.itemView, Tools.dp2px(mContext, 14F),
                Tools.dp2px(mContext, 14F),
                Tools.dp2px(mContext, 14F),
                0
            )
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 14F), 0, Tools.dp2px(mContext, 14F), 0)
        }
        // Clicks on cv_ova_content reach the adapter's item-child click listener, not the
        // whole-item listener.
        helper.addOnClickListener(R.id.cv_ova_content)

        // Status 0 stops here, after margins and the click listener are set. No section visibility
        // or text is changed for it.
        if (item?.orderStatus == 0)
            return

        // The first bind caches the layout's own text colours in the view's tag, keyed by its id.
        // Each later bind restores them. Statuses 2 and 3 may turn this text orange for a late
        // driver, and without this reset a recycled row would stay orange.
        val mileageView = helper.getView<TextView>(R.id.tv_ova_mileage_time)
        if (mileageView.getTag(R.id.tv_ova_mileage_time) == null)
            mileageView.setTag(R.id.tv_ova_mileage_time, mileageView.textColors)
        mileageView.setTextColor(mileageView.getTag(R.id.tv_ova_mileage_time) as ColorStateList)
        // Statuses 1 to 6 make the mileage/time line visible (setGone with true shows the view).
        // Status 100 hides it explicitly, and status 7 leaves it as it was.
        if ((item?.orderStatus ?: 0) in 1..6)
            helper.setGone(R.id.tv_ova_mileage_time, true)

        // Pending acceptance. The content and under-approval sections are shown. The mileage line
        // shows the auto-cancel deadline only when autoCancelTime is non-empty; otherwise it is
        // blank. item is smart-cast to non-null here because the status matched a constant.
        if (item?.orderStatus == 1) {
            //待接单
            helper.setGone(R.id.cl_ova_content, true)
                .setGone(R.id.cl_ova_received_order, false)
                .setGone(R.id.cl_ova_under_approval, true)
                .setGone(R.id.cl_ova_charging, false)
                .setGone(R.id.cl_ova_to_be_paid, false)
                .setGone(R.id.cl_ova_payment_approval, false)
                .setText(R.id.tv_ova_status, "待接单")
                .setText(R.id.tv_ova_from, item?.getOnAddress)
                .setText(R.id.tv_ova_to, item?.getOffAddress)
                .setText(R.id.tv_ova_use_car_type, item.ruleTypeName.toString())
                .setText(
                    R.id.tv_ova_mileage_time,
                    if (item?.autoCancelTime?.isNullOrEmpty() == false) "${item?.autoCancelTime?.let {
                        getPlanTime(
                            it
                        )
                    }}前 若无司机接单将自动取消" else ""
                )


            // vehicleType 1, 2 and 3 map to fixed labels. Any other value leaves type empty, so
            // the line ends with "| ".
            var type = ""
            if (item?.vehicleType == 1) {
                type = "舒享型"
            } else if (item?.vehicleType == 2) {
                type = "尊享型"
            } else if (item?.vehicleType == 3) {
                type = "商务六座"
            }

            // planGetOnTime must have at least 16 characters, with hour digits at indices 11–12
            // and minute digits at 14–15, as in "yyyy-MM-dd HH:mm:ss". A shorter value makes
            // substring throw. getToday(...) is prefixed to the "HH:mm" built here.
            if (item?.planGetOnTime != null && item.planGetOnTime != "") {
                helper
                    .setText(
                        R.id.tv_ova_time,
                        "${item.planGetOnTime?.let { getToday(it) }}${item.planGetOnTime?.substring(
                            11,
                            13
                        )}:${item.planGetOnTime?.substring(14, 16)} | 用车${AMapUtil.getFriendlyTime(
                            item.planUserDurationMin?.toInt()?.times(60)!!
                        )} | $type"
                    )
            } else {
                // planUserDurationMin is in minutes and is multiplied by 60 before
                // getFriendlyTime, so 90 becomes 5400. A null duration throws at the !!, in this
                // branch and the one above.
                helper
                    .setText(
                        R.id.tv_ova_time,
                        "用车${AMapUtil.getFriendlyTime(item?.planUserDurationMin?.toInt()?.times(60)!!)} | $type"
                    )
            }
        } else if (item?.orderStatus == 100) {
            // workflowType 0 means the usage request is under approval. It shows the same sections
            // and time line as status 1 but hides the mileage line. Any other workflowType means a
            // payment is under approval, and only the payment-approval section is shown.
            if (item.workflowType == 0) {
                //审批中
                helper.setGone(R.id.cl_ova_content, true)
                    .setGone(R.id.cl_ova_received_order, false)
                    .setGone(R.id.cl_ova_under_approval, true)
                    .setGone(R.id.cl_ova_charging, false)
                    .setGone(R.id.cl_ova_to_be_paid, false)
                    .setGone(R.id.cl_ova_payment_approval, false)
                    .setGone(R.id.tv_ova_mileage_time, false)
                    .setText(R.id.tv_ova_from, item?.getOnAddress)
                    .setText(R.id.tv_ova_to, item?.getOffAddress)
                    .setText(R.id.tv_ova_status, "用车申请已提交，审批中")
                    .setText(R.id.tv_ova_use_car_type, item.ruleTypeName.toString())


                // Same vehicleType mapping as in status 1. Unknown types leave the label empty.
                var type = ""
                if (item?.vehicleType == 1) {
                    type = "舒享型"
                } else if (item?.vehicleType == 2) {
                    type = "尊享型"
                } else if (item?.vehicleType == 3) {
                    type = "商务六座"
                }

                // Same "HH:mm | duration | type" format and index requirements as in status 1.
                if (item?.planGetOnTime != null && item.planGetOnTime != "") {
                    helper
                        .setText(
                            R.id.tv_ova_time,
                            "${item.planGetOnTime?.let { getToday(it) }}${item.planGetOnTime?.substring(
                                11,
                                13
                            )}:${item.planGetOnTime?.substring(14, 16)} | 用车${AMapUtil.getFriendlyTime(
                                item.planUserDurationMin?.toInt()?.times(60)!!
                            )} | $type"
                        )
                } else {
                    // Without a planned pickup time, only the duration and type are shown. The
                    // duration must be non-null here as well.
                    helper
                        .setText(
                            R.id.tv_ova_time,
                            "用车${AMapUtil.getFriendlyTime(item?.planUserDurationMin?.toInt()?.times(60)!!)} | $type"
                        )
                }
            } else {
                //待支付审批中
                helper.setGone(R.id.cl_ova_content, false)
                    .setGone(R.id.cl_ova_received_order, false)
                    .setGone(R.id.cl_ova_under_approval, false)
                    .setGone(R.id.cl_ova_charging, false)
                    .setGone(R.id.cl_ova_to_be_paid, false)
                    .setGone(R.id.cl_ova_payment_approval, true)
                    .setGone(R.id.tv_ova_mileage_time, false)
                    .setText(R.id.tv_ova_payment_approval, "您有一笔支付订单审批中")
                    .setText(
                        R.id.tv_ova_payment_approval_use_car_type,
                        item.ruleTypeName.toString()
                    )
                    .setText(
                        R.id.tv_ova_payment_approval_desc,
                        "金额: ${Tools.getDecimal(item?.billAmount)}元   |   提交时间: ${item?.instanceCreateTime?.let {
                            getCreateTimeOrder3(it)
                        }}"
                    )
            }
        } else if (item?.orderStatus == 2) {
            //已接单
            helper.setGone(R.id.cl_ova_content, true)
                .setGone(R.id.cl_ova_received_order, true)
                .setGone(R.id.cl_ova_to_be_paid, false)
                .setGone(R.id.cl_ova_payment_approval, false)
                .setGone(R.id.cl_ova_charging, false)
                .setGone(R.id.cl_ova_under_approval, false)
                .setText(R.id.tv_ova_status, "已接单")
                .setText(R.id.tv_uf_car_license, item?.vehicleNo)
                .setText(R.id.tv_uf_car_type, "${item?.vehicleModelName} | ${item?.vehicleColor}")
                .setText(R.id.tv_ova_use_car_type, item.ruleTypeName.toString())

            // A positive result from getDayAndHour2 on the planned pickup time is shown as the
            // number of minutes the driver is late, in orange. An absent time is passed as an
            // empty string. The function is evaluated twice, once for the test and once for the
            // text.
            if (getDayAndHour2(item?.planGetOnTime ?: "") > 0) {
                helper
                    .setText(
                        R.id.tv_ova_mileage_time,
                        "司机已迟到${getDayAndHour2(item?.planGetOnTime ?: "")}分钟，您可无责取消订单"
                    )
                    .setTextColor(R.id.tv_ova_mileage_time, mContext.resources.getColor(R.color.color_F6A532))
            } else {
                // When not late, the line combines two HTML font colours: the planned time in dark
                // text and the arrival notice in grey. Html.fromHtml turns the markup into styled
                // text.
                val html =
                    "<font color='#002628'>${item?.planGetOnTime?.let { getPlanTime(it) }}前</font>" +
                            "<font color='#93A3AD'> 司机将到达上车点</font>"
                helper
                    .getView<TextView>(R.id.tv_ova_mileage_time)
                    .text = Html.fromHtml(html)
            }

        } else if (item?.orderStatus == 3) {
            //司机出车
            helper.setGone(R.id.cl_ova_content, true)
                .setGone(R.id.cl_ova_received_order, true)
                .setGone(R.id.cl_ova_to_be_paid, false)
                .setGone(R.id.cl_ova_payment_approval, false)
                .setGone(R.id.cl_ova_charging, false)
                .setGone(R.id.cl_ova_under_approval, false)
                .setText(R.id.tv_ova_status, "司机出车")
                .setText(R.id.tv_uf_car_license, item?.vehicleNo)
                .setText(R.id.tv_uf_car_type, "${item?.vehicleModelName} | ${item?.vehicleColor}")
                .setText(R.id.tv_ova_use_car_type, item.ruleTypeName.toString())

            // Driver dispatched uses the same late/on-time logic as accepted (status 2).
            if (getDayAndHour2(item?.planGetOnTime ?: "") > 0) {
                helper
                    .setText(
                        R.id.tv_ova_mileage_time,
                        "司机已迟到${getDayAndHour2(item?.planGetOnTime ?: "")}分钟，您可无责取消订单"
                    )
                    .setTextColor(R.id.tv_ova_mileage_time, mContext.resources.getColor(R.color.color_F6A532))
            } else {
                // Same two-colour HTML line as in status 2.
                val html =
                    "<font color='#002628'>${item?.planGetOnTime?.let { getPlanTime(it) }}前</font>" +
                            "<font color='#93A3AD'> 司机将到达上车点</font>"
                helper
                    .getView<TextView>(R.id.tv_ova_mileage_time)
                    .text = Html.fromHtml(html)
            }
        } else if (item?.orderStatus == 4) {
            //司机到达
            helper.setGone(R.id.cl_ova_content, true)
                .setGone(R.id.cl_ova_received_order, true)
                .setGone(R.id.cl_ova_to_be_paid, false)
                .setGone(R.id.cl_ova_payment_approval, false)
                .setGone(R.id.cl_ova_charging, false)
                .setGone(R.id.cl_ova_under_approval, false)
                .setText(R.id.tv_ova_status, "司机已到达")
                .setText(R.id.tv_uf_car_license, item?.vehicleNo)
                .setText(R.id.tv_uf_car_type, "${item?.vehicleModelName} | ${item?.vehicleColor}")
                .setText(R.id.tv_ova_use_car_type, item.ruleTypeName.toString())
                .setText(R.id.tv_ova_mileage_time, "司机已到达，请在上车点上车")
        } else if (item?.orderStatus == 5 || item?.orderStatus == 6) {
            //计费中
            helper.setGone(R.id.cl_ova_content, true)
                .setGone(R.id.cl_ova_received_order, false)
                .setGone(R.id.cl_ova_to_be_paid, false)
                .setGone(R.id.cl_ova_payment_approval, false)
                .setGone(R.id.cl_ova_charging, true)
                .setGone(R.id.cl_ova_under_approval, false)
                .setText(R.id.tv_ova_status, "计费中")
                .setText(R.id.tv_uf_car_license, item?.vehicleNo)
                .setText(R.id.tv_uf_car_type, "${item?.vehicleModelName} | ${item?.vehicleColor}")
                .setText(R.id.tv_ova_driveMile, AMapUtil.getFriendlyLength(item?.driveMile))
                .setText(R.id.tv_ova_driveTime, AMapUtil.getFriendlyTime(item?.driveTime!!))
                .setText(R.id.tv_ova_use_car_type, item.ruleTypeName.toString())

            // Tools.getDecimal's result is compared with both "0" and "0.00", so a zero fare shows
            // as an empty field rather than a number.
            if (Tools.getDecimal(item.payableAmount) != "0" && Tools.getDecimal(item.payableAmount) != "0.00")
                helper.setText(R.id.tv_ova_real_time_accounting, Tools.getDecimal(item.payableAmount))
            else
                helper.setText(R.id.tv_ova_real_time_accounting, "")

            // driveTime is compared with the planned minutes × 60, so both are treated as seconds.
            // For example, a plan of 60 minutes gives 3600. A driveTime of 4000 then shows an
            // excess of 400 seconds, formatted by getFriendlyTime. Both values must be non-null.
            if (item.driveTime!! > item.planUserDurationMin!!.times(60)) {
                helper.setText(
                    R.id.tv_ova_mileage_time,
                    "已超审批时长${AMapUtil.getFriendlyTime(item.driveTime!! - (item.planUserDurationMin!!.times(60)))}"
                )
            } else {
                // Within the planned duration, the mileage line is cleared.
                helper.setText(R.id.tv_ova_mileage_time, "")
            }
        } else if (item?.orderStatus == 7) {
            // Only alreadyPaid == 1 is bound for status 7. Other values leave every view of the
            // recycled row as it was.
            if (item?.alreadyPaid == 1) {
                //待支付
                if (item.payApplyStatus == 0) {
                    // payApplyStatus 0 shows the payment-approval section with payableAmount in
                    // its description. It also fills the to-be-paid amount, even though that
                    // section is hidden here.
                    helper.setGone(R.id.cl_ova_content, false)
                        .setGone(R.id.cl_ova_received_order, false)
                        .setGone(R.id.cl_ova_to_be_paid, false)
                        .setGone(R.id.cl_ova_payment_approval, true)
                        .setGone(R.id.cl_ova_charging, false)
                        .setGone(R.id.cl_ova_under_approval, false)
                        .setText(
                            R.id.tv_ova_to_be_paid_money,
                            Tools.getDecimal(item.payableAmount)
                        )
                        .setText(R.id.tv_ova_payment_approval_desc, "金额: ${Tools.getDecimal(item?.payableAmount)}元")
                        .setText(
                            R.id.tv_ova_payment_approval_use_car_type,
                            item.ruleTypeName.toString()
                        )
                } else {
                    //待支付
                    helper.setGone(R.id.cl_ova_content, false)
                        .setGone(R.id.cl_ova_received_order, false)
                        .setGone(R.id.cl_ova_to_be_paid, true)
                        .setGone(R.id.cl_ova_payment_approval, false)
                        .setGone(R.id.cl_ova_charging, false)
                        .setGone(R.id.cl_ova_under_approval, false)
                        .setText(
                            R.id.tv_ova_to_be_paid_money,
                            Tools.getDecimal(item.payableAmount)
                        )
                        .setText(
                            R.id.tv_ova_payment_approval_use_car_type,
                            item.ruleTypeName.toString()
                        )
                }
            }

        }
    }

}
