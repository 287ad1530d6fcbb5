/*
 * Groups contact entries with flags for all-contact and automatic sharing.
 */
package com.jalrenix.general_framework.bean

data class EmergencyContactNotifyBean(
    var contacts: List<EmergencyContactNotifyInfo>,
    var hasAllShared: Boolean,//是否全部分享
    var hasAutoShared: Boolean,//是否自动分享
)
