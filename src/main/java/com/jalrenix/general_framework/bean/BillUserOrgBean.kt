/*
 * Holds one entry's quota amounts, start and end times, weekday settings, status and unavailable
 * message as plain values, plus a selection flag that starts false.
 */
package com.jalrenix.general_framework.bean

/**
 * As a data class, equality and copy cover every constructor property, isChose included, so two
 * entries differing only in selection are unequal.
 */
data class BillUserOrgBean(
    var dayQuota: String,
    var dayRemainQuota: String,
    var endTime: String,
    var id: Int,
    var monthlyQuota: String,
    var monthlyRemainQuota: String,
    var ruleType: Int,
    var rullId: Int,
    var singleQuota: String,
    var startTime: String,
    var status: Int,
    var unavailableMsg: String,
    var vehicleTypes: String,
    var weeks: String,
    var weeksTimeDisplay: String,
    var isChose: Boolean = false
)
