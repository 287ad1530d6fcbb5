/*
 * Groups one date's income entries, each an IncomeDetailVosBean, for a daily listing.
 */
package com.jalrenix.general_framework.bean

data class InComeDayVosBean(

        /**
         * 日收入流水列表数据
         */

        /**
         * 日期
         */
        var date: String,

        /**
         * 收益列表
         */
        var incomeDetailVos: List<IncomeDetailVosBean>

)
