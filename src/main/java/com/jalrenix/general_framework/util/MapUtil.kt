package com.jalrenix.general_framework.util

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Coordinate conversion for the mini-programs, which take GCJ-02 points.
 */
object MapUtil {
    private const val X_PI = Math.PI * 3000.0 / 180.0

    /** A Baidu (BD-09) point as GCJ-02: element 0 is the latitude, element 1 the longitude. */
    fun BD2GCJ(latitude: Double, longitude: Double): DoubleArray {
        val x = longitude - 0.0065
        val y = latitude - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) - 0.000003 * cos(x * X_PI)
        return doubleArrayOf(z * sin(theta), z * cos(theta))
    }
}
