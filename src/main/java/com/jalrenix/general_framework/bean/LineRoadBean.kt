package com.jalrenix.general_framework.bean

/**
 * 路况解析
 */

data class LineRoadBean(
    var driveMile: Int,
    var duration: Int,
    var forecast: String
)
