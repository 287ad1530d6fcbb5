package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * 支付方式选择 RV item类
 */
data class PayItemBean(
        var payAmount: BigDecimal,
        var payType: Int,
        var payTypeName: String = ""
)
