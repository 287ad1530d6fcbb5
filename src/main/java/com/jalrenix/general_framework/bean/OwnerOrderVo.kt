package com.jalrenix.general_framework.bean

/**
 * 包车订单列表vo
 */
data class OwnerOrderVo(
    /**落车地址*/
    var getOffAddress: String,
    var getOffLat: Double,
    var getOffLon: Double,
    var getOffTime: String,
    /**上车地址*/
    var getOnAddress: String,
    /**上车纬度*/
    var getOnLat: Double,
    var getOnLon: Double,
    /**上车时间*/
    var getOnTime: String,
    /**包车线路组id*/
    var groupId: Int,
    /**车主员工id*/
    var ownerId: Int,
    /**包车预约单*/
    var ownerOrderSeq: String,
    /**包车预约单状态*/
    var ownerOrderStatus: Int,
    /**最大接客时间*/
    var planGetOnTimeMax: String,
    /**最小接客时间*/
    var planGetOnTimeMin: String,
    /**备注*/
    var remark: String,
    /**座位数*/
    var seatNum: Int,
    /**创建时间*/
    var createTime: String
)
