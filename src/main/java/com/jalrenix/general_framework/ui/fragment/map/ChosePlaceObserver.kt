/*
 * Observer that, on any emission, saves isChosePlace as true and posts the boarding-point label on
 * the map_bd_location_boarding_point event bus channel.
 */
package com.jalrenix.general_framework.ui.fragment.map

import androidx.lifecycle.Observer
import com.jalrenix.general_framework.util.SpUtil
import com.jeremyliao.liveeventbus.LiveEventBus

object ChosePlaceObserver : Observer<Void?> {
    override fun onChanged(v: Void?) {
        SpUtil.saveValue("isChosePlace",true)
        LiveEventBus.get<String>("map_bd_location_boarding_point").post("在这里上车")
    }
}
