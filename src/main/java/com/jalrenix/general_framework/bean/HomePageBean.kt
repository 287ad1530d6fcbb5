/*
 * Mutable record of home page values, nesting the latest order as a HomeOrderVoBean alongside text
 * summaries and a status code.
 */
package com.jalrenix.general_framework.bean

/**
 * Every property is non-null and has no default, so all six must be supplied when constructing.
 */
data class HomePageBean(

        /**
         * 首页回参
         */

        /**
         * 当前用户最近一单
         */
        var homeOrderVo: HomeOrderVoBean,
        /**
         * 累计在线时间描述
         */
        var onLineTime: String,
        /**
         * 乘客评分
         */
        var score: String,
        /**
         * 上下线状态
         */
        var status: Int,
        /**
         * 今天收入
         */
        var todayIncome: String,
        /**
         * 当日完成订单描述
         */
        var todayOrder: String

)
