/*
 * Holds one workflow approval record for a vehicle-use request, with trip addresses and
 * coordinates, passenger, sponsor, organization, bill amount and approval state.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Every property is non-nullable with no default, so callers must supply all values at
 * construction. As a data class, equals and hashCode compare every field, and Serializable allows
 * Java serialization of the whole record.
 */
data class WorkflowDto(
   var billAmount:BigDecimal,
   var currentApproveNodeId:Int,
   var flowInstanceId:Int,
   var getOffAddress:String,
   var getOffLat:Double,
   var getOffLon:Double,
   var getOnAddress:String,
   var getOnLat:Double,
   var getOnLon:Double,
   var orgName:String,
   var ownerOrgId:Int,
   var passengerMobilePhone:String,
   var passengerName:String,
   var firstPassenger:Int,
   var planGetOnTime:String,
   var planUserDurationMin:Int,
   var processType:Int,//处理类型
   var reason:String,
   var ruleType:Int,
   var ruleTypeName:String,
   var sponsorId:Int,
   var sponsorName:String,
   var status:Int,//审批中的状态
   var taskMemberName:String,//任务完成人名字
   var userDurationMin:Int,
   var userVehicleInfoId:Int,//用车信息id
   var vehicleType:Int,//用车类型
   var workflowDefId:Int,
   var workflowType:Int//流程类型
):Serializable
