/*
 * Mutable record of a string id, an exact BigDecimal amount and a list of OrderPriceInfo entries.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

data class BillBean(
    var amount:BigDecimal,
    var id:String,
    var orderPrices:List<OrderPriceInfo>
)
