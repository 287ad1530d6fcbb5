/*
 * Holds one coupon purchase: a list of BuyCouponDetailBean lines, with money kept as BigDecimal
 * and counts, times and statuses kept as numbers.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable
import java.math.BigDecimal

data class BuyCouponBean(
    var couponDetail: List<BuyCouponDetailBean>,
    var dayNum: Int,
    var endTime: Long,
    var id: Int,
    var newActivity: Int,
    var gmtPayment: String,
    var payAmount: BigDecimal,
    var totalAmount: BigDecimal,
    var totalCouponNum: Int,
    var tradeStatus: Int,
    var totalFree: BigDecimal
) : Serializable
