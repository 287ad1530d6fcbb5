package com.jalrenix.general_framework.ui.fragment.map

import android.animation.ValueAnimator
import com.baidu.mapapi.map.Marker
import com.jalrenix.general_framework.bean.DriverPathPlanBean
import com.jalrenix.general_framework.bean.RunningOrderBean

/**
 * Posted after the car marker has been put on the driver's newest position: turns it to the
 * plan's heading over [duration] ms. A plan without a heading leaves it as it is.
 */
internal class MarkerMoveRunnable(
    private val marker: Marker,
    private val driverPathPlanBean: DriverPathPlanBean?,
    private val runningOrderBean: RunningOrderBean?,
    private val duration: Long
) : Runnable {
    override fun run() {
        val direction = driverPathPlanBean?.direction ?: return
        val animator = ValueAnimator.ofFloat(marker.rotate, direction)
        animator.duration = duration
        animator.addUpdateListener { marker.rotate = it.animatedValue as Float }
        animator.start()
    }
}
