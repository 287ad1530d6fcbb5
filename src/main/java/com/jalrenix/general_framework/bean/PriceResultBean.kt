/*
 * Carries one price result: mileage, time, fare id, order sequence, price breakdown and total
 * amount.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

data class PriceResultBean(
        var driveMile: Int,
        var driveTime: Int,
        var fareId: Int,
        var orderPriceInfos: List<OrderPriceInfo>,
        var orderSeq: String,
        var totalAmount: BigDecimal
)
