package com.jalrenix.general_framework.bean

/**
 *Describ：定位信息
 */
data class LocationInfo(
    var locationType: Int,
    var latitude: Double,
    var longitude: Double,
    var city: String,
    var poiName: String
)
