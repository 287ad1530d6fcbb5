/*
 * Nests the OrderAmountDetailVo2 price breakdown under the orderPriceDetailVo property.
 */
package com.jalrenix.general_framework.bean

data class OrderAmountDetailVo(
    var orderPriceDetailVo: OrderAmountDetailVo2
)
