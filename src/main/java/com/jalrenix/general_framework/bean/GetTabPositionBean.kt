/*
 * Pairs a DriverRouteBean with an Int index in one mutable record.
 */
package com.jalrenix.general_framework.bean

data class GetTabPositionBean(
    var driverGpstBean: DriverRouteBean,
    var index:Int
)
