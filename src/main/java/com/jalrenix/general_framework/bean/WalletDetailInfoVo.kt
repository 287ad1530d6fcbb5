/*
 * Holds two exact BigDecimal amounts plus a list of income-day records.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

data class WalletDetailInfoVo(
    var balanceAmount: BigDecimal,
    var withdrawableAmount: BigDecimal,
    var inComeDayVos: List<InComeDayVosBean>
)
