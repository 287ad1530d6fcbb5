package com.jalrenix.general_framework.bean

/**
 * Data class equality compares lat and lon as exact Double values, plus location.
 */
data class LocationInfoVo(
    var lat:Double,//纬度
    var lon:Double,//经度
    var location:String//地址
)
