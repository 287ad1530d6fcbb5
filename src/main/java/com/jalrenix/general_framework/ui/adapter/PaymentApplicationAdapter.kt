/*
 * Renders an approval chain as a list of nodes. Each node has a status icon, status text, an
 * optional refusal reason, a processed time and a dashed connector line. The state is chosen in
 * this order: a taskId of 0 shows the node as pending in gray; otherwise an approveNodeType of -1
 * marks the applicant's own node; otherwise arrpoveResult picks in review, agreed, refused or
 * revoked. Each of these branches sets both the reason view's visibility and the date text,
 * because row holders are reused between nodes.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.ApproveNode
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getPlanTime

/**
 * 描述：审批节点的适配器
 */
class PaymentApplicationAdapter : BaseQuickAdapter<ApproveNode, BaseViewHolder>(R.layout.item_official_payment_application) {

    override fun convert(helper: BaseViewHolder, item: ApproveNode?) {
        // The first node gets a 20dp top margin. Every other row is set back to zero, because a
        // recycled holder may still carry that margin.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, 0, Tools.dp2px(mContext, 20.0f), 0, 0)
        } else {
            Tools.setMargins(helper.itemView, 0, 0, 0, 0)
        }

        // Only the last node may hide its trailing line, and it keeps the line when hasAlreadyCopy
        // is true. For example, with 3 nodes the row at position 2 checks it, and hasAlreadyCopy
        // must be non-null there or the !! throws.
        if (helper.layoutPosition == mData.size - 1) {
            if (item?.hasAlreadyCopy!!) {
                helper.setVisible(R.id.v_paa1_line, true)
            } else {
                helper.setVisible(R.id.v_paa1_line, false)
            }
        } else {
            helper.setVisible(R.id.v_paa1_line, true)
        }

        // 成员名字
        helper.setText(R.id.tv_paa1_name_phone, "${item?.memberName}")

        // taskId must be non-null here, and a value of 0 selects the pending branch at the end.
        if (item?.taskId!! != 0) {
            // The applicant's node is labeled 发起申请 whatever arrpoveResult holds, with the
            // completed icon and the bg3 line.
            if (item?.approveNodeType == -1) {
                helper.setText(R.id.tv_paa1_status, "发起申请")
                        .setVisible(R.id.tv_paa1_status, true)
                        .setTextColor(R.id.tv_paa1_status, mContext.resources.getColor(R.color.color_333333))
                        .setBackgroundRes(R.id.iv_paa1_status, R.drawable.payment_application_complete_icon)
                        .setBackgroundRes(R.id.v_paa1_line, R.drawable.dash_line_v_bg3)
                        .setGone(R.id.tv_paa1_reason, false)

                // The processed time shows only for a non-empty solveTime and is formatted by the
                // util getPlanTime.
                if (item?.solveTime != null && item?.solveTime != "") {
                    helper.setText(R.id.tv_paa1_date, getPlanTime(item?.solveTime!!))
                } else {
                    helper.setText(R.id.tv_paa1_date, "")
                }
            } else if (item?.arrpoveResult == -1) {
                // A result of -1 means the node is still under review, so the date is cleared and
                // the bg2 line is drawn.
                helper.setText(R.id.tv_paa1_status, "审批中")
                        .setVisible(R.id.tv_paa1_status, true)
                        .setTextColor(R.id.tv_paa1_status, mContext.resources.getColor(R.color.color_56BACF))
                        .setBackgroundRes(R.id.iv_paa1_status, R.drawable.payment_application_pending_approval_icon)
                        .setBackgroundRes(R.id.v_paa1_line, R.drawable.dash_line_v_bg2)
                        .setText(R.id.tv_paa1_date, "")
                        .setGone(R.id.tv_paa1_reason, false)
                        .setText(R.id.tv_paa1_date, "")
            } else if (item!!.arrpoveResult == 0) {
                // A result of 0 (agreed) looks the same as the applicant node: completed icon, bg3
                // line, reason hidden.
                helper.setText(R.id.tv_paa1_status, "已同意")
                        .setVisible(R.id.tv_paa1_status, true)
                        .setTextColor(R.id.tv_paa1_status, mContext.resources.getColor(R.color.color_333333))
                        .setBackgroundRes(R.id.iv_paa1_status, R.drawable.payment_application_complete_icon)
                        .setBackgroundRes(R.id.v_paa1_line, R.drawable.dash_line_v_bg3)
                        .setGone(R.id.tv_paa1_reason, false)

                if (item?.solveTime != null && item?.solveTime != "") {
                    helper.setText(R.id.tv_paa1_date, getPlanTime(item?.solveTime!!))
                } else {
                    helper.setText(R.id.tv_paa1_date, "")
                }
            } else if (item?.arrpoveResult == 1) {
                // Refused nodes show refusalReason in red. In this library, setGone with true
                // makes the reason view visible.
                helper.setText(R.id.tv_paa1_status, "已拒绝")
                        .setVisible(R.id.tv_paa1_status, true)
                        .setTextColor(R.id.tv_paa1_status, mContext.resources.getColor(R.color.color_F77676))
                        .setTextColor(R.id.tv_paa1_reason, mContext.resources.getColor(R.color.color_F77676))
                        .setText(R.id.tv_paa1_reason, item?.refusalReason)
                        .setGone(R.id.tv_paa1_reason, true)
                        .setBackgroundRes(R.id.iv_paa1_status, R.drawable.payment_application_refuse_icon)
                        .setBackgroundRes(R.id.v_paa1_line, R.drawable.dash_line_v_bg2)

                if (item?.solveTime != null && item?.solveTime != "") {
                    helper.setText(R.id.tv_paa1_date, getPlanTime(item?.solveTime!!))
                } else {
                    helper.setText(R.id.tv_paa1_date, "")
                }
            } else if (item?.arrpoveResult == 3) {
                // Revoked nodes reuse the completed icon but draw the reason in gray with the bg2
                // line. Result values other than -1, 0, 1 and 3 fall through with nothing set.
                helper.setText(R.id.tv_paa1_status, "已撤销")
                        .setVisible(R.id.tv_paa1_status, true)
                        .setTextColor(R.id.tv_paa1_status, mContext.resources.getColor(R.color.color_333333))
                        .setTextColor(R.id.tv_paa1_reason, mContext.resources.getColor(R.color.color_73828D))
                        .setGone(R.id.tv_paa1_reason, true)
                        .setBackgroundRes(R.id.iv_paa1_status, R.drawable.payment_application_complete_icon)
                        .setBackgroundRes(R.id.v_paa1_line, R.drawable.dash_line_v_bg2)
                        .setText(R.id.tv_paa1_reason, item?.refusalReason)

                if (item?.solveTime != null && item?.solveTime != "") {
                    helper.setText(R.id.tv_paa1_date, getPlanTime(item?.solveTime!!))
                } else {
                    helper.setText(R.id.tv_paa1_date, "")
                }
            }
        } else {
            // No task yet: the node gets the gray pending icon, an empty date and a hidden reason.
            helper.setVisible(R.id.tv_paa1_status, false)
                    .setText(R.id.tv_paa1_status, "待审批")
                    .setVisible(R.id.tv_paa1_status, true)
                    .setTextColor(R.id.tv_paa1_status, mContext.resources.getColor(R.color.color_333333))
                    .setBackgroundRes(R.id.iv_paa1_status, R.drawable.payment_application_pending_approval_gray_icon)
                    .setBackgroundRes(R.id.v_paa1_line, R.drawable.dash_line_v_bg2)
                    .setGone(R.id.tv_paa1_reason, false)
                    .setText(R.id.tv_paa1_date, "")
        }
    }
}
