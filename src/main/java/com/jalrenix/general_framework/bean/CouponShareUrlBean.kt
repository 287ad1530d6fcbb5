/*
 * Mutable data class; no parameter has a default, so callers must supply all five values.
 */
package com.jalrenix.general_framework.bean

data class CouponShareUrlBean(
    /**  优惠券分享码  **/
    var couponShareKey: String,
    /**  可分享链接Url  **/
    var couponShareUrl: String,
    /**  分享记录id  **/
    var shareRecordId: Int,
    var subTitle: String,
    var title: String
)
