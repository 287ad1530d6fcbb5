package com.jalrenix.general_framework.bean

/**
 * @Description: 司机路线和订单bean
 */
data class DriverPathPlanAndOrderBean(
    var driverPathPlanBean: DriverPathPlanBean?,
    var runningOrderBean: RunningOrderBean?,
    var index: Int
)
