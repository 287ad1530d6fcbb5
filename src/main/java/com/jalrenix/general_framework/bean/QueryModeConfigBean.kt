/*
 * Carries a mode configuration: whether instant and booked orders may be created, the booking time
 * window, en-route assignment settings, a center point and a personal address.
 */
package com.jalrenix.general_framework.bean

/**
 * Both order status fields use 1 for creatable and 0 for not creatable.
 */
data class QueryModeConfigBean(
    /**
     * 结束时间
     */
    var bookOrderEnd: String,
    /**
     * 开始时间
     */
    var bookOrderStart: String,
    /**
     * 预约订单状态 1:可创建，0：不可创建
     */
    var bookOrderStatus: Int,
    /**
     * 路上分配接单单量
     */
    var immediateOnwayGrade: Int,
    /**
     * 路上分配单量开启时间
     */
    var immediateOnwayStartTime: String,
    /**
     * 即时订单状态 1:可创建，0：不可创建
     */
    var immediateOrderStatus: Int,
    /**
     * 中心点纬度
     */
    var lat: Double,
    /**
     * 中心点经度
     */
    var lon: Double,
    /**
     * 月型包月剩余次数
     */
    var onwayConfigResidue: Int,
    /**
     * 个人地址
     */
    var personalAddress: String
)
