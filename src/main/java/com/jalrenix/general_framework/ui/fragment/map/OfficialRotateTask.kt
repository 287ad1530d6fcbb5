/*
 * Runnable posted once per move; it rotates the looper's marker to the fragment's getAngle from
 * the start point to the end point, unless the map view is null.
 */
package com.jalrenix.general_framework.ui.fragment.map

import com.baidu.mapapi.model.LatLng

class OfficialRotateTask(private val looper: OfficialMoveLooper,private val startPoint:LatLng,private val endPoint:LatLng) : Runnable {
    override fun run() {
        if (looper.fragment.mMapView == null) return

        looper.fragment.mMoveMarker!!.rotate = looper.fragment.getAngle(startPoint, endPoint)
    }
}
