/*
 * Each emission, whose Unit value is ignored, posts the string "location" on the LiveEventBus key
 * "map_location_change" to that key's subscribers.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import com.jeremyliao.liveeventbus.LiveEventBus

import io.reactivex.functions.Consumer

/**
 * 向 LiveEventBus 的 "map_location_change" 发送 "location"。
 */
internal object MapLocationChangeConsumer : Consumer<Unit> {
    override fun accept(unit: Unit) {
        LiveEventBus.get<String>("map_location_change").post("location")
    }
}
