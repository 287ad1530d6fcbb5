package com.jalrenix.general_framework.bean

/**
 *Describ：发票订单对象
 */
data class InvoiceOrderInfo(
    var billDate: String,// 账单日期
    var isChose: Boolean = false,
    var unInvoiceBillDetailDtos: List<UnInvoiceBillDetailDto>
)
