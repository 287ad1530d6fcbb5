package com.jalrenix.general_framework.bean

/**
 *  @Description : 上班回调的实体bean
 **/

data class DriverGoToWorkResponseBean(
    val type: Int,
    val time: String,
    val result: String //具体的result
)
