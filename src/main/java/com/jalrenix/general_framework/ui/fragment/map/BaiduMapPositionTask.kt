/*
 * Runnable posted by BaiduMapMoveLooper for each step; it moves the marker and its info window to
 * that step's point, unless the map view is null.
 */
package com.jalrenix.general_framework.ui.fragment.map

import com.baidu.mapapi.model.LatLng

class BaiduMapPositionTask(private val looper: BaiduMapMoveLooper,private val finalLatLng:LatLng) : Runnable {
    override fun run() {
        if (looper.fragment.mMapView == null) return

        looper.fragment.mMoveMarker!!.position = finalLatLng
        looper.fragment.mMoveMarker!!.setPositionWithInfoWindow(finalLatLng)
    }
}
