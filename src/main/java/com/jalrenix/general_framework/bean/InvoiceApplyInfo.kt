/*
 * Mutable data holder for one invoice application, with its amount, title, taxpayer ID, mailing
 * contact, status and operator audit fields.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * Times are kept as unparsed Strings and invoiceStatus and invoiceType as raw Int codes, while
 * invoiceAmount uses BigDecimal so money keeps exact decimal digits.
 */
data class InvoiceApplyInfo(
        var applyTime: String,
        var createOperId: Int,
        var createOperName: String,
        var createTime: String,
        var id: Int,
        var invoiceAmount: BigDecimal,
        var invoiceDoneTime: String,
        var invoiceStatus: Int,
        var invoiceTitle: String,
        var invoiceType: Int,
        var membershipId: Int,
        var opeUserName: String,
        var postAddress: String,
        var postName: String,
        var postPhone: String,
        var taxpayerIdNum: String,
        var updateOperId: Int,
        var updateOperName: String,
        var updateTime: String
)
