/*
 * Mutable holder for a driver's profile, income and order figures as strings, plus nested vehicle
 * details.
 */
package com.jalrenix.general_framework.bean

data class DriverUserInfoBean(
    var monthIncome: String,
    var driverName: String,
    var id: Int,
    var orderCount: String,
    var mobilePhone: String,
    var todayIncome: String,
    var vehicleInfoVo: VehicleInfoVoBean,
    var wallet: String
)
