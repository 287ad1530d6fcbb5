/*
 * Groups one day's income, fee and order-count figures, all kept as Strings, with a list of
 * TodayIncomeDetailBean entries.
 */
package com.jalrenix.general_framework.bean

data class TodayIncomeBean(
    var basicFee: String,
    var income: String,
    var orderDetailInfoList: List<TodayIncomeDetailBean>,
    var orderNum: String,
    var otherFee: String,
    var service: String
)
