/*
 * Holds one contact's sharing details; only isChose has a default, false, so constructor calls may
 * omit it.
 */
package com.jalrenix.general_framework.bean

data class EmergencyContactNotifyInfo(
    var id: Int,
    var itineraryShare: Int,
    var membershipId: Int,
    var mobilePhone: String,
    var shareEndTime: String,
    var shareStartTime: String,
    var shareTime: String,
    var shareType: Int,
    var shared: Boolean,
    var userName: String,
    var isChose: Boolean = false
)
