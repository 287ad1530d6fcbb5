/*
 * Carries one entry's pickup and arrival locations, pickup time, distance and text fields, marked
 * Serializable for Java serialization.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable

data class UnOrderInfoVo(
    var arriveLoc: LocationInfoVo,
    var distance: Float,
    var orderSeq: String,
    var pickLoc: LocationInfoVo,
    var pickTime: String,
    var trainDesc: String
) : Serializable
