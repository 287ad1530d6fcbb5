/*
 * Carries one order's data: two addresses with coordinates, a phone, a sequence, status and
 * service codes, and an amount.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * Every property is non-null with no default, so all twelve must be passed.
 */
data class CurrentOrderInfoVo(
    var getOffAddress: String,
    var getOffLat: Double,
    var getOffLon: Double,
    var getOnAddress: String,
    var getOnLat: Double,
    var getOnLon: Double,
    var mobilePhone: String,
    var orderSeq: String,
    var orderStatus: Int,
    var planGetOnTime: String,
    var serviceType: Int,
    var orderAmount: BigDecimal,
)
