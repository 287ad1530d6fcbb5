package com.jalrenix.general_framework.bean

/**
 *  @Description : 司机的GPS实体
 **/

data class DriverGpstBean(
    var direction: Float,
    var gpsTime: String,
    var gpsType: Int,
    var lat: Double,
    var lng: Double
)
