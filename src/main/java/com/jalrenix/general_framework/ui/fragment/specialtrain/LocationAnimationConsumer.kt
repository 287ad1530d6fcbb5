/*
 * Each emission stamps mapLocationTime, starts the location animation, and requests the running
 * order, the compensation and a token check; the animation is stopped 1000 ms later.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.os.Handler

import io.reactivex.functions.Consumer

/**
 * 触发地图动画 + 行程刷新 + token 校验，1 秒后停止动画。
 */
internal class LocationAnimationConsumer(
    private val fragment: SpecialTrainFragment
) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        fragment.mapLocationTime = System.currentTimeMillis()
        fragment.startLocationAnimation()
        fragment.mViewModel.getRunningOrder()
        fragment.mViewModel.getCompensate()
        fragment.mViewModel.checkToken()
        // Handler() needs a Looper on the calling thread; without one, construction throws.
        Handler().postDelayed({ fragment.stopLocationAnimation() }, 1000L)
    }
}
