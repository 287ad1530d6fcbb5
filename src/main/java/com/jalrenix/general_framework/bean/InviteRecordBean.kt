/*
 * Holds an invite summary: the record list, counts of registered and valid invitees, and the total
 * coupon value.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

data class InviteRecordBean(
        var inviteRecords: List<InviteRecord>,
        var totalActiveInviteeNum: Int,//总有效USER数
        var totalCouponValue: BigDecimal,//总价值
        var totalInviteeNum: Int,//总注册用户

        var topTag: Boolean
)
