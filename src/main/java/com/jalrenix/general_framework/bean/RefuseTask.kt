/*
 * Mutable record of one task, holding workflow and approval ids, boarding and alighting addresses
 * with coordinates, passenger details, a bill amount and time strings.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * Data-class equals, hashCode and copy use every property, and billAmount compares by
 * BigDecimal.equals, so 1.0 and 1.00 make unequal tasks. Since all properties are var, changing
 * one alters hashCode while in a set.
 */
data class RefuseTask(
    var approveNodeId: Int,
    var arrpoveResult: Int,
    var billAmount: BigDecimal,
    var currentApproveNodeId: Int,
    var flowInstanceId: Int,
    var getOffAddress: String,
    var getOffLat: Double,
    var getOffLon: Double,
    var getOnAddress: String,
    var getOnLat: Double,
    var getOnLon: Double,
    var isRead: Int,
    var operatorId: Int,
    var orgName: String,
    var ownerOrgId: Int,
    var passengerMobilePhone: String,
    var passengerName: String,
    var planGetOnTime: String,
    var planUserDurationMin: Int,
    var processType: Int,
    var reason: String,
    var refusalReason: String,
    var ruleType: Int,
    var ruleTypeName: String,
    var solveTime: String,
    var sponsorId: Int,
    var sponsorName: String,
    var status: Int,
    var taskId: Int,
    var taskMemberName: String,
    var userDurationMin: Int,
    var userVehicleInfoId: Int,
    var vehicleType: Int,
    var workflowDefId: Int,
    var workflowType: Int
)
