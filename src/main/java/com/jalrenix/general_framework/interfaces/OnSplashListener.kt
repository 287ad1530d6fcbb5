package com.jalrenix.general_framework.interfaces

/**
 * Told by SplashFragment when its countdown has run out or was skipped ([time] and [totalTime]
 * are then both 0).
 */
interface OnSplashListener {
    fun onTime(time: Int, totalTime: Int)
}
