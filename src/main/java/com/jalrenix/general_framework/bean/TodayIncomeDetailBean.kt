/*
 * Holds one income record in which every field is a mutable String, including amount, millage and
 * star, so callers must parse any numeric value themselves.
 */
package com.jalrenix.general_framework.bean

data class TodayIncomeDetailBean(
        var amount: String,
        var arriveLoc: String,
        var arriveTime: String,
        var costTime: String,
        var memberPhone: String,
        var millage: String,
        var phone: String,
        var pickLoc: String,
        var pickTime: String,
        var star: String
)
