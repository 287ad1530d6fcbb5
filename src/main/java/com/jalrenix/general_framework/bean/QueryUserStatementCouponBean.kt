/*
 * Holds a CouponNewBean list alongside integer order, duration and type fields.
 */
package com.jalrenix.general_framework.bean

data class QueryUserStatementCouponBean(
    var couponInfoDtos: List<CouponNewBean>,
    var needOrder: Int,
    var orderNum: Int,
    var taskDuration: Int,
    var type: Int
)
