package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * Groups a total BigDecimal amount and description with the list of price items behind it.
 */
data class OrderPriceInfo(
    var amount: BigDecimal,
    var orderPriceDetail: List<OrderPriceDetail>,
    var priceDesc: String
)
