/*
 * Describes one bill entry with its id, times, pick-up and drop-off addresses and amount.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * invoiceAmount is a BigDecimal, so summing amounts avoids floating-point rounding. isChose
 * defaults to false and, as a constructor property, counts in equals, hashCode and copy.
 */
data class UnInvoiceBillDetailDto(var billId: Int,
                                  var endTime: String,
                                  var getOffAddress: String,
                                  var getOnAddress: String,
                                  var invoiceAmount: BigDecimal,
                                  var orderSeq: String,
                                  var startTime: String, var isChose:Boolean = false)
