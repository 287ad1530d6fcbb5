package com.jalrenix.general_framework.util

import android.content.Context
import android.location.LocationManager

/**
 * Whether the device's location service is on.
 */
object GpsUtil {

    /** True when satellite or network positioning is enabled. */
    fun isOPen(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
