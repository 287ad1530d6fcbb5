/*
 * Groups a vehicle's picture, model, color and vehicle number as mutable strings.
 */
package com.jalrenix.general_framework.bean

data class VehicleInfoVoBean(
    var picture: String,
    var vehicleModelName: String,
    var colorName: String,
    var vehicleNO: String
)
