/*
 * Holds one order's full record as a single value object, with no logic of its own: trip times,
 * pickup and drop-off points, passenger, driver and vehicle details, fees, and cancellation and
 * approval state.
 */
package com.jalrenix.general_framework.bean

import java.math.BigDecimal

/**
 * As a data class it gets equals, hashCode, toString, copy and componentN built from every
 * constructor property. Each property is a non-null var with no default, so every value must be
 * given at construction. Changing a property after the bean is used as a hash key changes its hash
 * code. Times are kept as strings that are never parsed here. Amounts mix types: alreadyPaid,
 * deliver and rewardFee are Int, while payableAmount is BigDecimal. BigDecimal equality compares
 * scale, so two beans that differ only by 1.0 versus 1.00 are not equal.
 */
data class OrderDetailBean(
    /**
     * 抢单时间
     */
    var acceptTime: String,
    /**
     * 订单受理类型
     */
    var acceptType: Int,
    /**
     * 已支付金额
     */
    var alreadyPaid: Int,
    /**
     * 送达信息
     */
    var arriveInfo: String,
    /**
     * 关联的渠道appKey
     */
    var canalAppKey: String,
    var canalName: String,
    /**
     * 创建时间
     */
    var createTime: String,
    /**
     * 配送费
     */
    var deliver: Int,
    /**
     * 行驶里程
     */
    var driveMile: Int,
    /**
     * 行驶时长
     */
    var driveTime: Int,
    /**
     * 司机ID
     */
    var driverId: Int,
    /**
     * 司机姓名
     */
    var driverName: String,
    /**
     * 派单顺序
     */
    var driverOrderNum: Int,
    /**
     * 司机手机号码
     */
    var driverPhone: String,
    var driverStar: Float,
    /**
     * 结束时间
     */
    var endTime: String,
    var fareId: Int,
    /**
     * 下车地址
     */
    var getOffAddress: String,
    /**
     * 下车纬度
     */
    var getOffLat: Double,
    /**
     * 下车经度
     */
    var getOffLon: Double,
    /**
     * 上车地址
     */
    var getOnAddress: String,
    var getOnLat: Double,
    /**
     * 经度
     */
    var getOnLon: Double,
    /**
     * 行李数
     */
    var largeLuggage: Int,
    var membershipId: Int,
    /**
     * 用户手机号码
     */
    var mobilePhone: String,
    /**
     * 儿童人数
     */
    var numOfChild: Int,
    /**
     * 乘坐人数
     */
    var numOfPeople: Int,
    /**
     * 订单号
     */
    var orderSeq: String,
    /**
     * 订单状态
     */
    var orderStatus: Int,
    /**
     * 订单类型
     */
    var orderType: Int,
    /**
     * 所属机构编号
     */
    var ownerOrgId: Int,
    /**
     * 乘客id
     */
    var passengerId: Int,
    /**
     * 乘客姓名
     */
    var passengerName: String,
    /**
     * 乘客手机号
     */
    var passengerPhone: String,
    var payableAmount: BigDecimal,
    /**
     * 计划用车时间
     */
    var planGetOnTime: String,
    /**
     * 小费
     */
    var rewardFee: Int,
    /**
     * 服务类型
     */
    var serviceType: Int,
    var startTime: String,
    /**
     * 票务信息
     */
    var ticketInfo: String,
    /**
     * 车次号
     */
    var trainNum: String,
    var userName: String,
    var vehicleColor: String,
    var vehicleId: Int,
    var vehicleModelName: String,
    var vehicleNo: String,
    var vehiclePicUrl: String,
    /**
     * 等待里程
     */
    var waitMile: Int,
    /**
     * 等待时长
     */
    var waitTime: Int,
    var type: Int,
    /**
     * 规则类型名称
     */
    var ruleTypeName: String,
    /**
     * 取消订单原因
     */
    var reason: String,
    /**
     * 计划用时
     */
    var planUserDurationMin: Int,
    /**
     * 支付申请状态
     */
    var payApplyStatus: Int,
    /**
     * 审批流程实例编号
     */
    var flowInstanceId: Int
)
