/*
 * Holds a reward's title, content, start time and end time, all as required non-null strings.
 */
package com.jalrenix.general_framework.bean

data class RewardInfoBean(
    var content: String,
    var endTime: String,
    var startTime: String,
    var title: String
)
