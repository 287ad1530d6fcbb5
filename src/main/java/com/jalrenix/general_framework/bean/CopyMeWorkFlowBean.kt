package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * Being a data class, equals and hashCode compare every field. billAmount is a BigDecimal, whose
 * equals also checks scale, so amounts of 1.0 and 1.00 make two beans unequal. Every field is
 * non-null with no default, so each must be given when constructing.
 */
data class CopyMeWorkFlowBean(
    // 审批节点ID
    var approveNodeId: Int,
    // 审批结果
    var arrpoveResult: Int,
    // 审批金额
    var billAmount: BigDecimal,
    // 当前审核节点ID
    var currentApproveNodeId: Int,
    // 审批流实例id
    var flowInstanceId: Int,
    // 预计下车地址
    var getOffAddress: String,
    // 流程发起时间
    var instanceCreateTime: String,
    // 下车纬度
    var getOffLat: Double,
    // 下车经度
    var getOffLon: Double,
    // 预计上车地址
    var getOnAddress: String,
    // 上车纬度
    var getOnLat: Double,
    // 上车经度
    var getOnLon: Double,
    // 消息是否已读
    var isRead: Int,
    // 操作人id
    var operatorId: Int,
    // 组织名称
    var orgName: String,
    // 所属组织id
    var ownerOrgId: Int,
    // 乘车人电话
    var passengerMobilePhone: String,
    // 乘车人姓名
    var passengerName: String,
    // 预计乘车时间
    var planGetOnTime: String,
    // 预计出车时长
    var planUserDurationMin: Int,
    // 审批节点状态
    var processType: Int,
    // 用车事由
    var reason: String,
    // 拒绝原因
    var refusalReason: String,
    // 用车类型
    var ruleType: Int,
    // 用车类型名称
    var ruleTypeName: String,
    // 抄送完成时间
    var solveTime: String,
    // 申请人Id
    var sponsorId: Int,
    // 申请人姓名
    var sponsorName: String,
    // 状态
    var status: Int,
    // 调度任务id
    var taskId: Int,
    // 处理人
    var taskMemberName: String,
    // 预计用车时长
    var userDurationMin: Int,
    // 车辆id
    var userVehicleInfoId: Int,
    // 车辆类型
    var vehicleType: Int,
    // 审批流定义id
    var workflowDefId: Int,
    // 审批流类型
    var workflowType: Int
)
