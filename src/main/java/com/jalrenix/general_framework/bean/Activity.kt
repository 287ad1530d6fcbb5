/*
 * Holds one activity record as a data class with mutable fields; times and the total amount are
 * stored as strings.
 */
package com.jalrenix.general_framework.bean

data class Activity (
    var activityName: String,
    var activityType: Int,
    var couponIf: Int,
    var endTime: String,
    var id: Int,
    var ownerOrgId: Int,
    var shareSubTitle: String,
    var shareTitle: String,
    var startTime: String,
    var status: Int,
    var totalAmount: String
)
