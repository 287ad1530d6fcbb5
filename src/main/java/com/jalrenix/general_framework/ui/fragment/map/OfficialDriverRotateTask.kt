/*
 * Runnable that sets the official fragment's moving marker rotation to the bean's driver
 * direction, and does nothing once the map view is null.
 */
package com.jalrenix.general_framework.ui.fragment.map

import com.jalrenix.general_framework.bean.DriverPathPlanAndOrderBean

class OfficialDriverRotateTask(private val fragment: OfficialBaiduMapFragment,private val bean: DriverPathPlanAndOrderBean) : Runnable {
    override fun run() {
        if (fragment.mMapView == null) return

        fragment.mMoveMarker?.rotate = bean.driverPathPlanBean!!.direction
    }
}
