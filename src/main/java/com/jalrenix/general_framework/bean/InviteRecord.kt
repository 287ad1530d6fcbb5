/*
 * Holds one invite record: the invitee, its status and times, and the inviter's coupon count and
 * BigDecimal value.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

data class InviteRecord(
    var activityId: Int,
    var couponNum: Int,
    var id: Int,
    var inviteStatus: Int,
    var inviteeId: Int,
    var inviteeMobile: String,
    var inviterCouponValue: BigDecimal,
    var orderTime: String,
    var registerTime: String
)
