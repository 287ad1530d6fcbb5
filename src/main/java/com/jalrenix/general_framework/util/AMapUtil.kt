package com.jalrenix.general_framework.util

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter

/**
 * Map helpers: readable durations and distances, and GPS points on the Baidu map.
 */
object AMapUtil {

    /** [second] as days, hours and minutes, e.g. 5400 gives "1小时30分钟"; under a minute, "45秒". */
    fun getFriendlyTime(second: Int): String {
        if (second < 60) return "${second}秒"
        val days = second / 86400
        val hours = second % 86400 / 3600
        val minutes = second % 3600 / 60
        val text = StringBuilder()
        if (days > 0) text.append(days).append("天")
        if (hours > 0) text.append(hours).append("小时")
        if (minutes > 0) text.append(minutes).append("分钟")
        return text.toString()
    }

    /** [lenMeter] in metres below 1 km, else in km with one decimal, e.g. 12345 gives "12.3公里". */
    fun getFriendlyLength(lenMeter: Int?): String {
        val metres = lenMeter ?: 0
        if (metres < 1000) return "${metres}米"
        return String.format("%.1f公里", metres / 1000.0)
    }

    /** A GPS (WGS-84) point in the Baidu map's coordinates. */
    fun convertGPSToBaidu(sourceLatLng: LatLng): LatLng =
        CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(sourceLatLng).convert()
}
