/*
 * Describes one income record with an amount, creation time text, a description and an integer
 * type.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

data class IncomeDetailVosBean(
        /**
         * 收入流水详情
         */

        /**
         * 收益金额
         */
        var amount: BigDecimal,

        /**
         * 流水产生时间
         */
        var createTime: String,
        /**
         * 描述
         */
        var desc: String,
        /**
         * 类型
         */
        var type: Int
)
