/*
 * Mutable record of three CouponNewBean lists plus a canActivateNum count that no code here ties
 * to canActivate's size.
 */
package com.jalrenix.general_framework.bean

data class BillCouponBean(
    var canActivateNum: Int,
    var canActivate: List<CouponNewBean>,
    var canUse: List<CouponNewBean>,
    var canotUse: List<CouponNewBean>
)
