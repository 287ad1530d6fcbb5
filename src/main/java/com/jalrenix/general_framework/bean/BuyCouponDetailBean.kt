/*
 * Pairs a CouponNewBean with its duration and count within a purchase.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable

data class BuyCouponDetailBean(
    var couponDto: CouponNewBean,
    var couponDuration: Int,
    var couponNum: Int
): Serializable
