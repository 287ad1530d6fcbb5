/*
 * Holds one approval task as a flat record: trip pickup and drop-off addresses with latitude and
 * longitude, passenger details, workflow and node ids, and integer codes for status, result and
 * types.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * Equality, hashing and copy cover every one of these non-null vars, so changing a property alters
 * the hash; times stay as strings, and billAmount uses BigDecimal for exact decimal amounts.
 */
data class MyTasksBean(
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
    var instanceCreateTime: String,
    var taskMemberName: String,
    var userDurationMin: Int,
    var userVehicleInfoId: Int,
    var vehicleType: Int,
    var workflowDefId: Int,
    var workflowType: Int
)//我的审批任务bean
