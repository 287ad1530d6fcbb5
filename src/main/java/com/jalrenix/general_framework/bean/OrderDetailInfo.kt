/*
 * Holds an order's list of history entries together with an integer star value.
 */
package com.jalrenix.general_framework.bean

data class OrderDetailInfo(
    var orderHistory: List<OrderHistoryBean>,
    var star: Int
)
