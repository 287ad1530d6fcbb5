/*
 * Carries bill amounts as BigDecimal to avoid floating-point rounding; only type has a default, 1.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

data class ReckOnBillAmountBean(
    var billId: String,
    var discount: BigDecimal,
    var exemptionAmount: BigDecimal,
    var orgDiscount: BigDecimal,
    var orgRuleType: Int,
    var realAmount: BigDecimal,
    var userCouponId: String,
    var type: Int = 1
)
