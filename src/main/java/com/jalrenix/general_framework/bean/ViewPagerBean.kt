/*
 * Pairs a name with a Long millisecond count; equality compares both fields.
 */
package com.jalrenix.general_framework.bean

data class ViewPagerBean(
    var millisUntilFinished: Long,
    var name: String
)
