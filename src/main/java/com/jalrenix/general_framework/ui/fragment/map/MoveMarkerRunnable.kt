package com.jalrenix.general_framework.ui.fragment.map

import com.jalrenix.general_framework.bean.DriverPathPlanAndOrderBean

/**
 * Posted by DriverPathPlanObserver after the official car marker has moved: turns it to the
 * plan's heading.
 */
internal class MoveMarkerRunnable(
    private val observer: DriverPathPlanObserver,
    private val model: DriverPathPlanAndOrderBean
) : Runnable {
    override fun run() {
        OfficialDriverRotateTask(observer.owner, model).run()
    }
}
