package com.jalrenix.general_framework.bean

/**
 * 优惠券列表实体类
 */
data class CouponBean(
    /**  可转赠次数  **/
    var canActivateNum: Int = 0,
    /** 优惠券列表  **/
    var coupons: List<CouponNewBean>
)
