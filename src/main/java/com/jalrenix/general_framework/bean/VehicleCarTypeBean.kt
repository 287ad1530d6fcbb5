/*
 * Pairs a numeric vehicle type with its name as mutable data.
 */
package com.jalrenix.general_framework.bean

data class VehicleCarTypeBean(
    var vehicleType: Int,
    var vehicleTypeName: String
)
