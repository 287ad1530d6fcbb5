package com.jalrenix.general_framework.bean

/**
 * 经纬度
 */
data class PointBean(val lat:Double,
                     val lon:Double,
                     var isTransmit:Boolean = false)
