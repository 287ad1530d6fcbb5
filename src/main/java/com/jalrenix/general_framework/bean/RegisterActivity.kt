/*
 * Holds one activity as a mutable data class with ten required non-null fields; its times and
 * totalAmount are kept as strings.
 */
package com.jalrenix.general_framework.bean

data class RegisterActivity(
    var activityName: String,
    var activityType: Int,
    var endTime: String,
    var id: Int,
    var ownerOrgId: Int,
    var shareSubTitle: String,
    var shareTitle: String,
    var startTime: String,
    var status: Int,
    var totalAmount: String
)
