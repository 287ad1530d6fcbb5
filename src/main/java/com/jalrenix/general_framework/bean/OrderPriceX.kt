/*
 * Serializable price summary whose item list holds Serializable OrderPriceDetail1 entries, so
 * those items can be serialized along with it.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable
import java.math.BigDecimal

data class OrderPriceX(
    var amount: BigDecimal,
    var amountType: Int,
    var num: String,
    var orderPriceDetail: List<OrderPriceDetail1>,
    var priceDesc: String
):Serializable
