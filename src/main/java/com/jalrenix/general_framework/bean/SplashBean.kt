package com.jalrenix.general_framework.bean

/**
 * 存储启动页的url
 */

data class SplashBean(
    var androidPic: String,
    var androidPicAdditional: String,
    var id: Int,
    var iosPic: String,
    var iphonexPic: String,
    var skipTime: Int,
    var webDetailUrl: String
)
