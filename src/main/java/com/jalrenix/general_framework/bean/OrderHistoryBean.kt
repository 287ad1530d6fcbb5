/*
 * Pairs one order history entry's creation time, kept as a String, with an integer type code.
 */
package com.jalrenix.general_framework.bean

data class OrderHistoryBean(
    var createTime: String,
    var opeType: Int
)
