/*
 * Holds one invite activity's settings and rewards: its time window, status and share texts, and
 * the coupon lists and total amounts for inviter and invitee.
 */
package com.jalrenix.general_framework.bean

data class InviteActivityRewardsInfo(
    var activityName: String,
    var activityType: Int,
    var couponIf: Int,
    var endTime: String,
    var id: Int,
    var inviteeCoupons: List<CouponNewBean>,
    var inviteeTotalCouponAmount: String,
    var inviterCoupons: List<CouponNewBean>,
    var inviterTotalCouponAmount: Float,
    var ownerOrgId: Int,
    var shareSubTitle: String,
    var shareTitle: String,
    var startTime: String,
    var status: Int,
    var totalAmount: Float
)
