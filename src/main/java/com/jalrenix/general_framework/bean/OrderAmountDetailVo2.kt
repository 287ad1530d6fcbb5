package com.jalrenix.general_framework.bean

/**
 * Amounts are Strings, so parse before arithmetic; "10" and "10.0" compare unequal.
 */
data class OrderAmountDetailVo2(
    var amount: String, //总费用
    var basicAmount: String, //基础费用
    var millage: String, //公里数
    var orderTime: String, //订单时长
    var otherAmount: String, //其他费用
    var rewardAmount: String //打赏费
)
