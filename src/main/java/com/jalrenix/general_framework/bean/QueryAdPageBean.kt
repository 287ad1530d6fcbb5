/*
 * Holds one advertisement page entry: its title, image URL, ad order number, skip time and the web
 * page link to open.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable

data class QueryAdPageBean(
    /**
     * 标题
     */
    var activityTitle: String,
    /**
     * 图片URL地址
     */
    var hangPicUrl: String,
    var id: Int,
    /**
     * 广告序号
     */
    var orderId: Int,
    /**
     * 跳转时间
     */
    var skipTime: Int,
    /**
     * 跳转webUrl
     */
    var webDetailUrl: String
):Serializable
