package com.jalrenix.general_framework.bean

/**
 * 获取支付账单 实体类
 */
data class PayBillBean(
    var prePayInfo: String = "",
    var prePayTradeNo: String = ""
)
