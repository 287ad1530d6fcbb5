package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 *Describ：发票订单详情
 */
data class InvoiceOrderDetailBean(
    var billId: Int,
    var createTime: String,
    var getOffAddress: String,
    var getOnAddress: String,
    var invoiceAmount: BigDecimal,
    var orderSeq: String
)
