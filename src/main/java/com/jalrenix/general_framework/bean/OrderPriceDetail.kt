/*
 * Describes one price item as a BigDecimal amount plus a text description.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

data class OrderPriceDetail(
    var amount: BigDecimal,
    var priceDesc: String
)
