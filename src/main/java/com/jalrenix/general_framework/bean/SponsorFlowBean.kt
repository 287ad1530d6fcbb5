package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * 发起任务实体类
 */
data class SponsorFlowBean(
    /** 账单金额 */
    var billAmount: BigDecimal,
    /** 当前审批节点id*/
    var currentApproveNodeId: Int,
    /** 流程主键id*/
    var flowInstanceId: Int,
    /** 下车点 */
    var getOffAddress: String,
    /** 流程发起时间 */
    var instanceCreateTime: String,
    /** 下车点纬度 */
    var getOffLat: Double,
    /** 下车点经度 */
    var getOffLon: Double,
    /** 上车点 */
    var getOnAddress: String,
    /** 上车点纬度 */
    var getOnLat: Double,
    /** 上车点经度 */
    var getOnLon:  Double,
    /**当前用车单位名称*/
    var orgName: String,
    /**当前用车单位id*/
    var ownerOrgId: Int,
    /** 用车人的手机号*/
    var passengerMobilePhone: String,
    /** 用车人的名字*/
    var passengerName: String,
    /**计划上车时间*/
    var planGetOnTime: String,
    /**自动取消时间*/
    val autoCancelTime: String = "",
    /**计划用车时长(分钟)*/
    var planUserDurationMin: Int,
    var processType: Int,
    /** 事由*/
    var reason: String,
    /** 车辆用车类型 */
    var ruleType: Int,
    /** 车辆用车类型名 */
    var ruleTypeName: String,
    /** 发起人的主键id*/
    var sponsorId: Int,
    /** 发起人名字*/
    var sponsorName: String,
    /**流程状态*/
    var status: Int,
    /** 履行人名称*/
    var taskMemberName: String,
    /** 用车时长*/
    var userDurationMin: Int,
    /**用车车辆信息id*/
    var userVehicleInfoId: Int,
    /** 车辆类型 */
    var vehicleType: Int,
    /** 流程工作流定义id*/
    var workflowDefId: Int,
    /** 流程类型*/
    var workflowType: Int,
    /**任务id*/
    var taskId: Int,
    /**是否已读*/
    var isRead: Int
)
