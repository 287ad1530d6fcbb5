/*
 * Holds one page of UnOrderInfoVo entries with paging counts and a result string.
 */
package com.jalrenix.general_framework.bean

data class UnOrderInfoBean(
    var currentPage: Int,
    var datas: List<UnOrderInfoVo>,
    var pageCount: Int,
    var result: String,
    var total: Int
)
