/*
 * Mutable record of one driver GPS reading with position, heading, distance and duration.
 */
package com.jalrenix.general_framework.bean

data class DriverRouteBean(
    var distance: Int,
    var duration: Int,
    var direction: Float,
    var gpsTime: String,
    var gpsType: Int,
    var lat: Double,
    var lng: Double
)
