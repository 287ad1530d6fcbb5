/*
 * Serializable price item that adds a unit price and a count to the amount and description; both
 * new fields are Strings, not numbers.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable
import java.math.BigDecimal

data class OrderPriceDetail1(
    var amount: BigDecimal,
    var priceDesc: String,
    /** 单个计时单元 单价*/
    var unitPrice: String,
    /** 数量多个计时单元*/
    var num: String
): Serializable
