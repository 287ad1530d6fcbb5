/*
 * Holds one order record with boarding and drop-off addresses, coordinates and times, passenger
 * and luggage counts, status and amounts, as a mutable Kotlin data class.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * Every property is non-null with no default, so each must be given at construction; equals and
 * hashCode cover all of them, so reassigning any var changes both.
 */
data class PsOrderVo (
    var estimatedPrice: Int,
    var fareId: Int,
    var getOffAddress: String,
    var getOffLat: Double,
    var getOffLon: Double,
    var getOffTime: String,
    var getOnAddress: String,
    var getOnLat: Double,
    var getOnLon: Double,
    var getOnTime: String,
    var groupId: Int,
    var largeLuggage: Int,
    var mumberOfPeople: Int,
    var ownerId: Int,
    var ownerOrderSeq: String,
    var petFlag: Int,
    var planGetOnTimeMax: String,
    var planGetOnTimeMin: String,
    var psId: Int,
    var psOrderSeq: String,
    var psOrderStatus: Int,
    var realAmount: BigDecimal,
    var remark: String,
    var semantic: Int,
    var createTime: String
)
